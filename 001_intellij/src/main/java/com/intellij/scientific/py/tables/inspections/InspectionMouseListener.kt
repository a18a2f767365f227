/*
 * Turns a mouse click on the inspections tree into a press of the copy button drawn by the shared
 * cell renderer. It reads the hovered row from a tree client property, sizes and validates the
 * renderer to that row's bounds so its button gets laid out, then computes where the button sits
 * on screen. Only clicks inside that area on an InspectionLeafNode reach the renderer's onClick,
 * followed by a repaint.
 */
package com.intellij.scientific.py.tables.inspections

import com.intellij.scientific.py.tables.inspections.tree.InspectionsTreeCellRenderer
import com.intellij.scientific.py.tables.inspections.tree.InspectionsTreeComponent
import com.intellij.scientific.py.tables.inspections.tree.nodes.InspectionLeafNode
import com.intellij.ui.CheckedTreeNode

import java.awt.Point
import java.awt.Rectangle
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

internal class InspectionMouseListener(private val treeComponent: InspectionsTreeComponent,
                                       private val treeCellRenderer: InspectionsTreeCellRenderer) : MouseAdapter() {

  override fun mouseClicked(e: MouseEvent?) {
    e ?: return
    val hoveredRow = treeComponent.getClientProperty("InspectionTreeHoveredRowNumber") as? Int ?: return
    if (hoveredRow < 0) return
    val node = treeComponent.getPathForRow(hoveredRow).lastPathComponent as? CheckedTreeNode ?: return
    if (node !is InspectionLeafNode) return
    val rowBounds = treeComponent.getRowBounds(hoveredRow)
    treeCellRenderer.bounds = rowBounds
    treeCellRenderer.validate()
    val actionButtonBounds: Rectangle = treeCellRenderer.getButtonBounds()
    // When layout gave the button no height, a square as tall as the row is used instead, e.g. a
    // 20-pixel row gives a 20 by 20 area.
    if (actionButtonBounds.height == 0) {
      actionButtonBounds.width = rowBounds.height
      actionButtonBounds.height = actionButtonBounds.width
    }
    // The button is drawn at the row's right end, so the area is pinned to the tree's right edge
    // at the row's y.
    actionButtonBounds.location = Point(treeComponent.width - actionButtonBounds.width, rowBounds.location.y)

    if (actionButtonBounds.contains(e.point)) {
      treeCellRenderer.onClick(node)
      treeComponent.repaint()
    }
  }
}
