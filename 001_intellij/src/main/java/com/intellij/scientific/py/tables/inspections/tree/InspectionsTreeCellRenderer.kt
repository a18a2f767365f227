/*
 * Paints each node of the inspections checkbox tree as a checkbox, styled text and a
 * copy-column-name button on the right. One renderer instance paints every row, so each render
 * call sets the button's visibility again, showing it only on leaf rows matching the tree's
 * hovered-row client property. The button's own action is empty; InspectionMouseListener reads
 * getButtonBounds and calls onClick.
 */
package com.intellij.scientific.py.tables.inspections.tree

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Toggleable
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.scientific.py.tables.PyTablesBundle
import com.intellij.scientific.py.tables.inspections.tree.nodes.InspectionGroupNode
import com.intellij.scientific.py.tables.inspections.tree.nodes.InspectionLeafNode
import com.intellij.scientific.py.tables.inspections.tree.nodes.InspectionNoTriggeredNode
import com.intellij.scientific.py.tables.inspections.tree.nodes.InspectionRootNode
import com.intellij.scientific.py.tables.inspections.tree.nodes.InspectionTreeNodeBase
import com.intellij.ui.CheckboxTree
import com.intellij.ui.SimpleTextAttributes

import java.awt.BorderLayout
import java.awt.Rectangle

import javax.swing.JTree

class InspectionsTreeCellRenderer : CheckboxTree.CheckboxTreeCellRenderer() {

  private val copyColumnNameActionButton = createCopyColumnNameActionButton()

  /**
   * Replaces the base layout so the copy button can sit east of the text; it starts hidden until a
   * hovered leaf row is painted.
   */
  init {
    removeAll()
    add(checkbox, BorderLayout.WEST)
    add(textRenderer, BorderLayout.CENTER)
    add(copyColumnNameActionButton, BorderLayout.EAST)
    copyColumnNameActionButton.isVisible = false
  }

  override fun customizeRenderer(
    tree: JTree,
    value: Any,
    selected: Boolean,
    expanded: Boolean,
    leaf: Boolean,
    row: Int,
    hasFocus: Boolean,
  ) {
    // Values that are not InspectionTreeNodeBase fall to the else branch and get the
    // unknown-results message.
    when (val node = value as? InspectionTreeNodeBase) {
      is InspectionRootNode -> Unit
      is InspectionNoTriggeredNode -> renderNoTriggeredNode(node)
      is InspectionGroupNode -> renderGroupNode(node)
      is InspectionLeafNode -> renderLeafNode(tree, row, node)
      else -> textRenderer.append(PyTablesBundle.message("popup.inspections.finished.unknown.results"))
    }
    // The checkbox is shown for every node kind, including the root.
    checkbox.isVisible = true
  }

  private fun renderNoTriggeredNode(node: InspectionNoTriggeredNode) {
    // The count is a literal zero, e.g. inspection name X is shown greyed as "X  0".
    val nodeText = node.nodeInfo.inspectionName + "  0"
    textRenderer.append(nodeText, SimpleTextAttributes.GRAYED_ATTRIBUTES, true)
    copyColumnNameActionButton.isVisible = false
  }

  private fun renderGroupNode(node: InspectionGroupNode) {
    @Suppress("HardCodedStringLiteral")
    textRenderer.append(node.groupNodeInfo.inspectionName + "  ", SimpleTextAttributes.REGULAR_ATTRIBUTES, true)
    textRenderer.append(node.groupNodeInfo.columnCount, SimpleTextAttributes.GRAYED_ATTRIBUTES)
    // Hidden here because the same button component is reused by every row.
    copyColumnNameActionButton.isVisible = false
  }

  private fun renderLeafNode(tree: JTree, row: Int, node: InspectionLeafNode) {
    @Suppress("HardCodedStringLiteral")
    textRenderer.append(node.leafNodeInfo.columnName + "  ", SimpleTextAttributes.REGULAR_ATTRIBUTES, true)
    textRenderer.append(node.leafNodeInfo.value, SimpleTextAttributes.GRAYED_ATTRIBUTES)
    val hoveredRow = tree.getClientProperty("InspectionTreeHoveredRowNumber") as? Int
    // Visible only when the tree's hovered row equals the row being painted; with no hovered row
    // it stays hidden.
    copyColumnNameActionButton.isVisible = hoveredRow != null && hoveredRow == row
  }

  /**
   * Marks the button toggled and copies the column name wrapped in double quotes, e.g. age becomes
   * "age".
   */
  internal fun onClick(node: InspectionLeafNode) {
    copyColumnNameActionButton.putClientProperty(Toggleable.SELECTED_KEY, true)
    val columnName = node.leafNodeInfo.columnName
    CopyPasteManager.copyTextToClipboard("\"" + columnName + "\"")
  }

  /**
   * Holds meaningful values only after the renderer was given a row's bounds and validated, as the
   * mouse listener does first.
   */
  internal fun getButtonBounds(): Rectangle {
    return copyColumnNameActionButton.bounds
  }

  /**
   * Clears the toggled state set by onClick.
   */
  internal fun unToggleCopyColumnNameActionButton() {
    copyColumnNameActionButton.putClientProperty(Toggleable.SELECTED_KEY, false)
  }

  companion object {
    @Suppress("CopyPasteMenuInject")
    private class CopyColumnNameAction : DumbAwareAction(AllIcons.Actions.Copy) {
      override fun actionPerformed(e: AnActionEvent) {
        //nothing, will perform over mouse click listener on specific tree grid cell
      }
    }

    /**
     * Wraps the action in a button with a cloned presentation and the toolbar's default minimum
     * size.
     */
    private fun createCopyColumnNameActionButton(): ActionButton {
      val copyColumnNameAction = CopyColumnNameAction()
      return ActionButton(
        copyColumnNameAction,
        copyColumnNameAction.templatePresentation.clone(),
        ActionPlaces.UNKNOWN,
        ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE
      )
    }
  }
}
