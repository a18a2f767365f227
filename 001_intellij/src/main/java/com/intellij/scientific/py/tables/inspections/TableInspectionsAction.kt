/*
 * On each update the action reads the table from the data context, asks TableInspectionActionUtils
 * for a state derived from that table, and maps the state to the button's visibility, enabled
 * flag, icon, text, description and background color. On a click it finds the controller attached
 * to the table, builds the results tree from the controller's inspection names and results, and
 * shows the tree in a popup placed against the grid.
 */
package com.intellij.scientific.py.tables.inspections

import com.intellij.database.datagrid.DataGrid
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.scientific.py.tables.inspections.tree.InspectionsTreeComponent
import com.intellij.scientific.py.tables.inspections.utils.TableInspectionActionUtils
import com.intellij.scientific.tables.panel.DSTableImpl
import com.intellij.ui.popup.AbstractPopup

/**
 * The inspections button of a table: it shows where the table's inspections stand, and opens the
 * results tree in a popup.
 */
class TableInspectionsAction : DumbAwareAction() {
  override fun update(e: AnActionEvent) {
    val presentation = e.presentation
    // With no table in the context the button is hidden, and the rest of the presentation keeps
    // its earlier values.
    val table = e.getData(DSTableImpl.KEY) ?: return run { presentation.isVisible = false }
    val state = TableInspectionActionUtils.determineActionState(table)
    // The More Actions menu uses its own visibility rule; the tests show that the ready-to-run
    // state appears there but not on the toolbar.
    presentation.isVisible = if (e.place == ActionPlaces.MORE_ACTIONS) TableInspectionActionUtils.isVisibleInMoreAction(state)
                             else TableInspectionActionUtils.isVisibleToolbarAction(state)
    presentation.isEnabled = TableInspectionActionUtils.isEnabledToolbarAction(state)
    val iconAndText = TableInspectionActionUtils.getIconAndText(state)
    // If no pair is returned, both the icon and the text become null.
    presentation.icon = iconAndText?.first
    presentation.text = iconAndText?.second
    presentation.description = TableInspectionActionUtils.getDescription(state)
    presentation.putClientProperty(BACKGROUND_COLOR, TableInspectionActionUtils.getBackgroundColor(presentation))
  }

  override fun actionPerformed(e: AnActionEvent) {
    val table = e.getData(DSTableImpl.KEY) ?: return
    val grid = e.getData(DataGrid.KEY) ?: return
    val controller = InspectionsController.findInspectionsController(table)
    // With no controller attached, the tree is built from empty lists and so shows no nodes.
    val popup = AbstractPopup(InspectionsTreeComponent(controller?.inspectionNames.orEmpty(), controller?.results.orEmpty()))
    popup.show(TableInspectionActionUtils.computeRelativePoint(grid, table, popup))
  }

  companion object {
    /** The presentation's client property holding the button's background. */
    const val BACKGROUND_COLOR: String = "PyTablesInspectionsBackground"
  }
}
