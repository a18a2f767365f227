package com.intellij.scientific.py.tables.inspections.api

/** Where a table's inspections stand. */
sealed class InspectionsExecutionState {
  /** Inspections can't run on the table. */
  object SwitchedOff : InspectionsExecutionState()

  /** They can run and have not yet. */
  object ReadyToRun : InspectionsExecutionState()

  data class Running(val issueCount: Int) : InspectionsExecutionState()

  data class Completed(val issueCount: Int) : InspectionsExecutionState()

  object Failed : InspectionsExecutionState()
}

/** One result: an inspection that triggered on a column, with what it found there. */
data class InspectionResultDetails(val inspectionName: String, val columnName: String, val value: String)
