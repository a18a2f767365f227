/*
 * Contract for an extension that builds a quick fix as a nullable string from inspection results
 * and table data, and later applies such a string.
 */
package com.intellij.scientific.py.tables.inspections.api.quickFix

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.scientific.py.tables.inspections.api.InspectionResultDetails
import com.intellij.scientific.tables.api.DSTableDataRetrieverFromDataSource

interface TableInspectionQuickFixProvider {
  suspend fun getQuickFixes(project: Project,
                            inspectionQuickFixInputs: List<InspectionResultDetails>,
                            tableDataRetriever: DSTableDataRetrieverFromDataSource): String?

  suspend fun applyQuickFix(project: Project, quickFix: String)

  val buttonLabel: String

  companion object {
    val EP_NAME = ExtensionPointName.create<TableInspectionQuickFixProvider>("scientific.py.tables.tableInspectionQuickFixProvider")

    /**
     * Only the first registered extension is used; null when none is registered.
     */
    val availableProvider: TableInspectionQuickFixProvider?
      get() = EP_NAME.extensionList.firstOrNull()
  }
}
