/*
 * Sets up a data table in a chosen inspections state and prints how the table-inspections action
 * and the results tree present that state. The first argument picks the state: off gives a table
 * with no data retriever, none gives a table with no controller, and ready, running:N or
 * completed:N attach an InspectionsController holding the given inspection names and results. The
 * action's update runs for the toolbar and for the more-actions menu, against a data context
 * holding the table and a grid. The controller found for the table then feeds a results tree,
 * whose rendered rows are printed.
 */
package example

import com.intellij.database.datagrid.DataGrid
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.scientific.py.tables.inspections.InspectionsController
import com.intellij.scientific.py.tables.inspections.TableInspectionsAction
import com.intellij.scientific.py.tables.inspections.api.InspectionResultDetails
import com.intellij.scientific.py.tables.inspections.api.InspectionsExecutionState
import com.intellij.scientific.py.tables.inspections.tree.InspectionsTreeComponent
import com.intellij.scientific.tables.api.DSTableDataRetrieverFromDataSource
import com.intellij.scientific.tables.panel.DSTableImpl
import com.intellij.ui.SimpleTextAttributes
import java.awt.GraphicsEnvironment
import javax.swing.JFrame
import javax.swing.JPanel
import javax.swing.SwingUtilities

/** The rows of a results tree as rendered: each fragment, greyed ones in brackets. */
fun renderedRows(tree: InspectionsTreeComponent): List<String> = (0 until tree.rowCount).map { row ->
  tree.treeCellRenderer.getTreeCellRendererComponent(tree, tree.getPathForRow(row).lastPathComponent, false, true, false, row, false)
  // The fragments read here are those set by the renderer call just above for this row. Greyed
  // fragments are bracketed; for example, "nulls" followed by a greyed "2" prints as "nulls[2]".
  tree.treeCellRenderer.textRenderer.fragments.joinToString("") { (text, attributes) -> if (attributes == SimpleTextAttributes.GRAYED_ATTRIBUTES) "[$text]" else text }
}

/**
 * Usage: TablesExample <state: off|none|ready|running:N|completed:N> <inspection>[:<column>:<value>]... [--show]
 * Builds a table and its inspection results, prints the inspections action's presentation in the
 * toolbar and in the more-actions menu, and the rows of the results tree; with --show and a display
 * it opens the popup as the action does.
 */
fun main(args: Array<String>) {
  if (args.isEmpty()) return println("usage: <state> <inspection>[:<column>:<value>]... [--show]")
  // The off state gives the table no data retriever, and the panel is sized 800 by 400.
  val table = DSTableImpl(if (args[0] == "off") null else DSTableDataRetrieverFromDataSource("df"), JPanel().apply { setSize(800, 400) })
  // Every argument after the state, except --show, is split at its colons.
  val results = args.drop(1).filter { it != "--show" }.map { it.split(':') }
  if (args[0] != "off" && args[0] != "none") {
    // Inspection names are de-duplicated. For example, nulls:a:1 and nulls:b:2 give one name,
    // nulls, with two results.
    InspectionsController(table, results.map { it[0] }.distinct()).apply {
      // Only entries with both a column and a value become results, so a bare name like nulls
      // lists the inspection without any result.
      this.results = results.filter { it.size == 3 }.map { InspectionResultDetails(it[0], it[1], it[2]) }
      // Only the part before a colon picks the kind. For example, "running:5" gives Running(5),
      // anything other than running or completed gives ReadyToRun, and a non-number after the
      // colon makes toInt throw.
      executionState = when (args[0].substringBefore(':')) {
        "running" -> InspectionsExecutionState.Running(args[0].substringAfter(':').toInt())
        "completed" -> InspectionsExecutionState.Completed(args[0].substringAfter(':').toInt())
        else -> InspectionsExecutionState.ReadyToRun
      }
    }
  }
  val grid = DataGrid(DataGrid.DataGridPanel(null))
  val data = DataContext(mapOf(DSTableImpl.KEY to table, DataGrid.KEY to grid))
  val action = ActionManager.getInstance().getAction("PyTables.TableInspections")!!
  for (place in listOf(ActionPlaces.TOOLBAR, ActionPlaces.MORE_ACTIONS)) {
    // Each place gets a fresh Presentation, so the toolbar update cannot carry settings into the
    // menu's result.
    val p = Presentation().also { action.update(AnActionEvent(data, it, place)) }
    println("$place: visible=${p.isVisible} enabled=${p.isEnabled} icon=${p.icon} text=${p.text} description=${p.description} " +
            "background=${p.getClientProperty(TableInspectionsAction.BACKGROUND_COLOR)}")
  }
  val controller = InspectionsController.findInspectionsController(table)
  // A null controller leaves the tree with no inspection names and no results.
  renderedRows(InspectionsTreeComponent(controller?.inspectionNames.orEmpty(), controller?.results.orEmpty())).forEach(::println)

  // The popup opens only with --show and a display. It runs on the Swing event thread after the
  // table's frame is made visible.
  if ("--show" in args && !GraphicsEnvironment.isHeadless()) SwingUtilities.invokeLater {
    JFrame("table").apply { contentPane.add(table.component); setSize(800, 400); isVisible = true; defaultCloseOperation = JFrame.EXIT_ON_CLOSE }
    action.actionPerformed(AnActionEvent(data, Presentation(), ActionPlaces.TOOLBAR))
  }
}
