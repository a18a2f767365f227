package com.intellij.scientific.py.tables.inspections

import com.intellij.scientific.py.tables.inspections.api.InspectionResultDetails
import com.intellij.scientific.py.tables.inspections.api.InspectionsExecutionState
import com.intellij.scientific.tables.panel.DSTableImpl

/** The inspections of one table, where their run stands and what they found. Building one attaches it to the table. */
class InspectionsController(val table: DSTableImpl, val inspectionNames: List<String>) {
  var executionState: InspectionsExecutionState = InspectionsExecutionState.ReadyToRun
  var results: List<InspectionResultDetails> = emptyList()

  init {
    table.component.putClientProperty(CONTROLLER_KEY, this)
  }

  companion object {
    private const val CONTROLLER_KEY = "PyTablesInspectionsController"

    /** The controller attached to [table], or null. */
    fun findInspectionsController(table: DSTableImpl): InspectionsController? =
      table.component.getClientProperty(CONTROLLER_KEY) as? InspectionsController
  }
}
