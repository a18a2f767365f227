/*
 * Holds the SVG icon shown on the table inspections button, loaded once through the platform's
 * icon loader.
 */
package com.intellij.scientific.py.tables

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

object ScientificPYTablesIcons {
  @JvmField
  val TableInspections: Icon = IconLoader.getIcon("/icons/com/intellij/scientific/py/tables/tableInspections.svg", ScientificPYTablesIcons::class.java)
}
