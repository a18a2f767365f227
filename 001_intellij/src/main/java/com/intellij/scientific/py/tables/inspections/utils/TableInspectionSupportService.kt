package com.intellij.scientific.py.tables.inspections.utils

import com.intellij.scientific.tables.api.DSTableDataRetrieverFromDataSource
import com.intellij.scientific.tables.panel.DSTableImpl

object TableInspectionSupportService {
  /** Inspections read the table's data source, so they run only on a table read from one. */
  fun canRunInspection(table: DSTableImpl): Boolean = table.dataRetriever is DSTableDataRetrieverFromDataSource
}
