package com.intellij.scientific.py.tables.inspections.tree

import com.intellij.scientific.py.tables.inspections.InspectionMouseListener
import com.intellij.scientific.py.tables.inspections.api.InspectionResultDetails
import com.intellij.scientific.py.tables.inspections.tree.nodes.InspectionGroupNode
import com.intellij.scientific.py.tables.inspections.tree.nodes.InspectionLeafNode
import com.intellij.scientific.py.tables.inspections.tree.nodes.InspectionNoTriggeredNode
import com.intellij.scientific.py.tables.inspections.tree.nodes.InspectionRootNode
import com.intellij.ui.CheckboxTree
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

/**
 * The results of a table's inspections: a group per inspection that triggered, with a leaf per
 * column, and a node for each one that did not. The row under the mouse is kept in the
 * `InspectionTreeHoveredRowNumber` client property (-1 when the mouse leaves).
 */
class InspectionsTreeComponent(inspectionNames: List<String>, results: List<InspectionResultDetails>,
                               val treeCellRenderer: InspectionsTreeCellRenderer = InspectionsTreeCellRenderer())
  : CheckboxTree(treeCellRenderer, buildRoot(inspectionNames, results)) {
  init {
    isRootVisible = false
    var row = 0
    while (row < rowCount) expandRow(row++)
    val hoverListener = object : MouseAdapter() {
      // The row under the mouse across the tree's whole width, as the host's trees select whole rows.
      override fun mouseMoved(e: MouseEvent) =
        setHoveredRow(getClosestRowForLocation(e.x, e.y).takeIf { getRowBounds(it)?.run { e.y >= y && e.y < maxY } == true } ?: -1)
      override fun mouseExited(e: MouseEvent) = setHoveredRow(-1)
    }
    addMouseMotionListener(hoverListener)
    addMouseListener(hoverListener)
    addMouseListener(InspectionMouseListener(this, treeCellRenderer))
  }

  private fun setHoveredRow(row: Int) {
    if (getClientProperty(HOVERED_ROW) == row) return
    putClientProperty(HOVERED_ROW, row)
    treeCellRenderer.unToggleCopyColumnNameActionButton()
    repaint()
  }

  private companion object {
    const val HOVERED_ROW = "InspectionTreeHoveredRowNumber"

    fun buildRoot(inspectionNames: List<String>, results: List<InspectionResultDetails>): InspectionRootNode = InspectionRootNode().apply {
      for (name in inspectionNames) {
        val columns = results.filter { it.inspectionName == name }
        if (columns.isEmpty()) {
          add(InspectionNoTriggeredNode(InspectionNoTriggeredNode.NodeInfo(name)))
        }
        else {
          add(InspectionGroupNode(InspectionGroupNode.GroupNodeInfo(name, columns.size.toString())).apply {
            columns.forEach { add(InspectionLeafNode(InspectionLeafNode.LeafNodeInfo(it.columnName, it.value))) }
          })
        }
      }
    }
  }
}
