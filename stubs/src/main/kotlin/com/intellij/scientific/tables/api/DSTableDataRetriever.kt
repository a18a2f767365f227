// Stand-in for the tables plug-in: not the real implementation.
package com.intellij.scientific.tables.api

/** Reads a table's rows. */
interface DSTableDataRetriever

/** Reads a table's rows from its data source, e.g. a data frame of a running interpreter. */
class DSTableDataRetrieverFromDataSource(val dataSource: Any) : DSTableDataRetriever
