/*
 * Exercises the table inspections UI without a screen. A sized InspectionsTreeComponent receives
 * synthetic mouse events through its own listeners, and rows are rendered by calling its cell
 * renderer directly. TableInspectionsAction.update is run against presentations for tables in each
 * execution state. Further tests check where the results popup is placed relative to the grid and
 * which quick-fix provider the extension point yields.
 */
package com.intellij.scientific.py.tables.inspections

import com.intellij.database.datagrid.DataGrid
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.Toggleable
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.scientific.py.tables.ScientificPYTablesIcons
import com.intellij.scientific.py.tables.inspections.api.InspectionResultDetails
import com.intellij.scientific.py.tables.inspections.api.InspectionsExecutionState
import com.intellij.scientific.py.tables.inspections.api.quickFix.TableInspectionQuickFixProvider
import com.intellij.scientific.py.tables.inspections.tree.InspectionsTreeComponent
import com.intellij.scientific.py.tables.inspections.utils.TableInspectionActionUtils
import com.intellij.scientific.tables.api.DSTableDataRetrieverFromDataSource
import com.intellij.scientific.tables.panel.DSTableImpl
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.JBColor
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.popup.AbstractPopup
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.Point
import java.awt.event.MouseEvent
import javax.swing.JPanel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TableInspectionsTest {
  /**
   * Two inspections, one found on two columns and one found on none, give a group with two leaves
   * plus a not-triggered node.
   */
  private val tree = InspectionsTreeComponent(listOf("Missing values", "Duplicates"),
                                              listOf(InspectionResultDetails("Missing values", "age", "3"), InspectionResultDetails("Missing values", "name", "1")))
    .apply { setSize(300, 200) }
  /**
   * The renderer must hold exactly one ActionButton, the copy-column-name button.
   */
  private val copyButton get() = tree.treeCellRenderer.components.filterIsInstance<ActionButton>().single()

  private fun mouse(id: Int, point: Point) = MouseEvent(tree, id, 0, 0, point.x, point.y, 1, false)
  private fun move(point: Point) = tree.mouseMotionListeners.forEach { it.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, point)) }
  /**
   * Moves first, so the hovered row already matches the clicked row when the click listeners run.
   */
  private fun click(point: Point) {
    move(point)
    tree.mouseListeners.forEach { it.mouseClicked(mouse(MouseEvent.MOUSE_CLICKED, point)) }
  }
  /**
   * A point two pixels inside the row's right edge and inside its vertical bounds, so the hover
   * check accepts the row.
   */
  private fun buttonPoint(row: Int) = Point(tree.width - 2, tree.getRowBounds(row).y + 2)
  private fun render(row: Int) = tree.treeCellRenderer.run {
    getTreeCellRendererComponent(tree, tree.getPathForRow(row).lastPathComponent, false, true, false, row, false)
    // Grayed fragments are wrapped in brackets, so the expected strings show which parts are
    // grayed.
    textRenderer.fragments.joinToString("") { (text, attributes) -> if (attributes == SimpleTextAttributes.GRAYED_ATTRIBUTES) "[$text]" else text }
  }

  @Test
  fun `the results tree lists groups, columns and inspections that found nothing`() {
    // The group shows its grayed column count and each leaf its grayed value. The not-triggered
    // inspection is fully grayed with count 0. Every row is present because the tree expands each
    // row when it is built.
    assertEquals(listOf("Missing values  [2]", "age  [3]", "name  [1]", "[Duplicates  0]"), (0 until tree.rowCount).map(::render))
    move(buttonPoint(1))
    // Only the hovered leaf, row 1, shows the copy button; rows 0, 2 and 3 do not.
    assertEquals(listOf(false, true, false, false), (0 until tree.rowCount).map { render(it); copyButton.isVisible })
  }

  @Test
  fun `a click on the hovered leaf's copy button copies the quoted column name`() {
    click(buttonPoint(1))
    assertEquals("\"age\"", CopyPasteManager.contents)
    // The button stays toggled until the hovered row changes, at which point the tree un-toggles
    // it.
    assertEquals(true, copyButton.getClientProperty(Toggleable.SELECTED_KEY))
    // Clicking the button on row 2 copies `"name"`. The next clicks, on the group row and on row
    // 1's left edge away from the button, must leave the clipboard unchanged.
    click(buttonPoint(2))
    click(buttonPoint(0))
    click(Point(5, tree.getRowBounds(1).y + 2))
    assertEquals("\"name\"", CopyPasteManager.contents)
    tree.mouseListeners.forEach { it.mouseExited(mouse(MouseEvent.MOUSE_EXITED, Point(0, 0))) }
    assertEquals(-1, tree.getClientProperty("InspectionTreeHoveredRowNumber"))
  }

  /**
   * Runs the real action's update with a data context holding only the table, in the toolbar place
   * unless another place is given.
   */
  private fun presentation(table: DSTableImpl, place: String = ActionPlaces.TOOLBAR): Presentation =
    Presentation().also { TableInspectionsAction().update(AnActionEvent(DataContext(mapOf(DSTableImpl.KEY to table)), it, place)) }

  /**
   * Without a state the table gets no controller; with one, a newly attached controller holds it.
   */
  private fun table(state: InspectionsExecutionState? = null) = DSTableImpl(DSTableDataRetrieverFromDataSource("df")).also { table ->
    state?.let { InspectionsController(table, listOf("Duplicates")).executionState = it }
  }

  @Test
  fun `the action shows where the inspections stand`() {
    // A table with no data-source retriever counts as switched off: the button is hidden and has
    // neither an icon nor text.
    val off = presentation(DSTableImpl(null))
    assertFalse(off.isVisible)
    assertNull(off.icon ?: off.text)
    val ready = presentation(table())
    assertFalse(ready.isVisible)
    assertTrue(presentation(table(), ActionPlaces.MORE_ACTIONS).isVisible)
    assertEquals(listOf(ScientificPYTablesIcons.TableInspections, "Run Inspections", JBUI.CurrentTheme.Banner.WARNING_BACKGROUND),
                 listOf(ready.icon, ready.text, ready.getClientProperty(TableInspectionsAction.BACKGROUND_COLOR)))
    val running = presentation(table(InspectionsExecutionState.Running(2)))
    assertEquals(listOf(true, AnimatedIcon.Default.INSTANCE, "2 issues"), listOf(running.isVisible, running.icon, running.text))
    val clean = presentation(table(InspectionsExecutionState.Completed(0)))
    // Zero issues disables the button and swaps the warning background for the panel's.
    assertEquals(listOf(true, false, AllIcons.General.InspectionsOK, JBColor.PanelBackground, "No issues found"),
                 listOf(clean.isVisible, clean.isEnabled, clean.icon, clean.getClientProperty(TableInspectionsAction.BACKGROUND_COLOR), clean.description))
    val issues = presentation(table(InspectionsExecutionState.Completed(3)))
    assertEquals(listOf(true, ScientificPYTablesIcons.TableInspections, JBUI.CurrentTheme.Banner.WARNING_BACKGROUND, "3 issues found"),
                 listOf(issues.isEnabled, issues.icon, issues.getClientProperty(TableInspectionsAction.BACKGROUND_COLOR), issues.description))
  }

  @Test
  fun `the popup opens right-aligned under the grid's top component`() {
    val table = DSTableImpl(null, JPanel().apply { setSize(800, 400) })
    val popup = AbstractPopup(JPanel().apply { preferredSize = Dimension(300, 10); minimumSize = Dimension(350, 10) })
    // The x is 450, which is the table's width of 800 minus the popup's minimum width of 350, not
    // its preferred 300. The y is 15 with no top component, and otherwise the top component's
    // height of 40.
    assertEquals(Point(450, 15), TableInspectionActionUtils.computeRelativePoint(DataGrid(DataGrid.DataGridPanel(null)), table, popup).point)
    val top = JPanel().apply { setSize(800, 40) }
    assertEquals(Point(450, 40), TableInspectionActionUtils.computeRelativePoint(DataGrid(DataGrid.DataGridPanel(top)), table, popup).point)
  }

  @Test
  fun `the first registered quick-fix provider is the available one`() {
    assertNull(TableInspectionQuickFixProvider.availableProvider)
    val plugin = Disposer.newDisposable()
    val provider = object : TableInspectionQuickFixProvider {
      override suspend fun getQuickFixes(project: Project, inspectionQuickFixInputs: List<InspectionResultDetails>,
                                         tableDataRetriever: DSTableDataRetrieverFromDataSource): String? = null
      override suspend fun applyQuickFix(project: Project, quickFix: String) {}
      override val buttonLabel: String = "Fix"
    }
    TableInspectionQuickFixProvider.EP_NAME.point.registerExtension(provider, plugin)
    assertSame(provider, TableInspectionQuickFixProvider.availableProvider)
    // Disposing the parent removes the registered extension again, so no provider remains
    // available.
    Disposer.dispose(plugin)
  }
}
