/*
 * Maps an inspections execution state to toolbar decisions: visibility, enabled state, icon and
 * text, description and background colour. determineActionState is the entry point, reading the
 * table's controller state or falling back when no controller exists; the other methods are pure
 * functions of that state. computeRelativePoint places the inspections popup at the table's
 * top-right corner.
 */
package com.intellij.scientific.py.tables.inspections.utils

import com.intellij.database.datagrid.DataGrid
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.scientific.py.tables.PyTablesBundle
import com.intellij.scientific.py.tables.ScientificPYTablesIcons
import com.intellij.scientific.py.tables.inspections.InspectionsController
import com.intellij.scientific.py.tables.inspections.api.InspectionsExecutionState
import com.intellij.scientific.py.tables.inspections.api.InspectionsExecutionState.Completed
import com.intellij.scientific.tables.panel.DSTableImpl
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.JBColor
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.AbstractPopup
import com.intellij.util.ui.JBUI

import java.awt.Color
import java.awt.Point

import javax.swing.Icon

object TableInspectionActionUtils {
  private const val DEFAULT_HEIGHT_DELTA = 15

  /**
   * SwitchedOff when the table cannot run inspections; otherwise the controller's state, or
   * ReadyToRun if the table has no controller yet.
   */
  fun determineActionState(table: DSTableImpl): InspectionsExecutionState {
    return if (TableInspectionSupportService.canRunInspection(table)) {
      InspectionsController.findInspectionsController(table)?.executionState ?: InspectionsExecutionState.ReadyToRun
    }
    else {
      InspectionsExecutionState.SwitchedOff
    }
  }

  /**
   * Hidden while SwitchedOff or ReadyToRun; ReadyToRun is offered through the More menu instead.
   */
  fun isVisibleToolbarAction(state: InspectionsExecutionState) : Boolean {
    return state !is InspectionsExecutionState.SwitchedOff && state !is InspectionsExecutionState.ReadyToRun
  }

  /**
   * Disabled only for a completed run with zero issues.
   */
  fun isEnabledToolbarAction(state: InspectionsExecutionState) : Boolean {
    return state !is Completed || state.issueCount != 0
  }

  fun isVisibleInMoreAction(state: InspectionsExecutionState) : Boolean {
    return state is InspectionsExecutionState.ReadyToRun
  }

  /**
   * Null for SwitchedOff means no icon or text to show.
   */
  fun getIconAndText(state: InspectionsExecutionState): Pair<Icon, String>? {
    return when (state) {
      is InspectionsExecutionState.SwitchedOff -> null
      is InspectionsExecutionState.ReadyToRun -> Pair(ScientificPYTablesIcons.TableInspections, PyTablesBundle.message("popup.inspections.ready.to.run.text"))
      is InspectionsExecutionState.Running -> Pair(AnimatedIcon.Default.INSTANCE, PyTablesBundle.message("popup.inspections.icons.issues.number", state.issueCount))
      is Completed -> Pair(if (state.issueCount == 0) {
        AllIcons.General.InspectionsOK
      }
      else {
        ScientificPYTablesIcons.TableInspections
      },
                           PyTablesBundle.message("popup.inspections.icons.issues.number", state.issueCount)
      )

      is InspectionsExecutionState.Failed -> TODO()
    }
  }

  /**
   * Compared by icon identity, so ReadyToRun and Completed with issues, which both use
   * TableInspections, get the warning background.
   */
  fun getBackgroundColor(presentation: Presentation): Color? {
    return if (presentation.icon == ScientificPYTablesIcons.TableInspections) {
      JBUI.CurrentTheme.Banner.WARNING_BACKGROUND
    }
    else JBColor.PanelBackground
  }

  fun getDescription(state: InspectionsExecutionState): String {
    return when (state) {
      is InspectionsExecutionState.SwitchedOff -> PyTablesBundle.message("popup.inspections.switched.off.description")
      is InspectionsExecutionState.ReadyToRun -> PyTablesBundle.message("popup.inspections.ready.to.run.description")
      is InspectionsExecutionState.Running -> PyTablesBundle.message("popup.inspections.running.description")
      is Completed -> if (state.issueCount == 0) {
        PyTablesBundle.message("popup.inspections.finished.no.issues.description")
      }
      else {
        PyTablesBundle.message("popup.inspections.finished.has.issues.description", state.issueCount)
      }
      is InspectionsExecutionState.Failed -> TODO()
    }
  }

  /**
   * X is the table width minus the popup's larger preferred or minimum width, Y the height of the
   * grid's top component or 15 when there is none, e.g. width 800, popup 300 by 250 minimum, no
   * top component gives (500, 15).
   */
  fun computeRelativePoint(grid: DataGrid, table: DSTableImpl, popup: AbstractPopup): RelativePoint {
    val topComponent = grid.panel.topComponent
    val heightDelta = topComponent?.height ?: DEFAULT_HEIGHT_DELTA
    val widthDelta = maxOf(popup.preferredContentSize.width, popup.minimumSize.width)
    val relativePointCoordinates = Point(table.component.size.width - widthDelta, heightDelta)
    return RelativePoint(table.component, relativePointCoordinates)
  }
}
