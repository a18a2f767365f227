// Stand-in for the tables plug-in: not the real implementation.
package com.intellij.scientific.tables.panel

import com.intellij.openapi.actionSystem.DataKey
import com.intellij.scientific.tables.api.DSTableDataRetriever
import javax.swing.JComponent
import javax.swing.JPanel

/** A table view: its component and what reads its data. */
class DSTableImpl(val dataRetriever: DSTableDataRetriever?, val component: JComponent = JPanel()) {
  companion object {
    @JvmField val KEY: DataKey<DSTableImpl> = DataKey("DSTable")
  }
}
