// Stand-in for the data grid of the tables plug-in: not the real implementation.
package com.intellij.database.datagrid

import com.intellij.openapi.actionSystem.DataKey
import javax.swing.JComponent

/** A grid: its panel, which may have a component on top of the table. */
class DataGrid(val panel: DataGridPanel) {
  class DataGridPanel(val topComponent: JComponent?)

  companion object {
    @JvmField val KEY: DataKey<DataGrid> = DataKey("DataGrid")
  }
}
