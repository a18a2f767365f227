// Stand-in for the IDE platform API: not the real implementation. Plain Swing.
package com.intellij.ui

import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Insets
import java.awt.Rectangle
import javax.swing.JCheckBox
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTree
import javax.swing.plaf.basic.BasicTreeUI
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreeCellRenderer
import javax.swing.tree.TreePath

data class SimpleTextAttributes(val style: Int, val fgColor: Color?) {
  companion object {
    @JvmField val REGULAR_ATTRIBUTES = SimpleTextAttributes(0, null)
    @JvmField val GRAYED_ATTRIBUTES = SimpleTextAttributes(0, Color.GRAY)
  }
}

/** A label made of fragments, each with its attributes. */
class ColoredTreeCellRenderer : JLabel() {
  val fragments: MutableList<Pair<String, SimpleTextAttributes>> = mutableListOf()

  fun append(fragment: String) = append(fragment, SimpleTextAttributes.REGULAR_ATTRIBUTES)

  fun append(fragment: String, attributes: SimpleTextAttributes, isMainText: Boolean = false) {
    fragments += fragment to attributes
    text = fragments.joinToString("") { it.first }
  }

  fun clear() {
    fragments.clear()
    text = ""
  }

  /** Draws each fragment in its attributes' colour. */
  override fun paintComponent(g: Graphics) {
    val metrics = g.getFontMetrics(font)
    var x = insets.left
    for ((fragment, attributes) in fragments) {
      // Only the colour of the attributes is used; their style is ignored, whereas the platform
      // draws bold and italic fragments.
      g.color = attributes.fgColor ?: foreground
      g.drawString(fragment, x, (height - metrics.height) / 2 + metrics.ascent)
      x += metrics.stringWidth(fragment)
    }
  }
}

open class CheckedTreeNode(userObject: Any? = null) : DefaultMutableTreeNode(userObject) {
  var isChecked: Boolean = true
}

/** A tree whose nodes have check boxes. */
open class CheckboxTree(cellRenderer: CheckboxTreeCellRenderer, root: CheckedTreeNode) : JTree(DefaultTreeModel(root)) {
  init {
    setCellRenderer(cellRenderer)
    // Rows are laid out at the tree's width, as the host's trees do.
    setUI(object : BasicTreeUI() {
      override fun paintRow(g: Graphics, clip: Rectangle, insets: Insets, bounds: Rectangle, path: TreePath, row: Int,
                            expanded: Boolean, beenExpanded: Boolean, leaf: Boolean) =
        super.paintRow(g, clip, insets, Rectangle(bounds.x, bounds.y, width - bounds.x, bounds.height), path, row, expanded, beenExpanded, leaf)
    })
  }

  /** A check box and a text renderer; [customizeRenderer] fills them for each node. */
  open class CheckboxTreeCellRenderer : JPanel(BorderLayout()), TreeCellRenderer {
    val checkbox: JCheckBox = JCheckBox()
    val textRenderer: ColoredTreeCellRenderer = ColoredTreeCellRenderer()

    init {
      add(checkbox, BorderLayout.WEST)
      add(textRenderer, BorderLayout.CENTER)
    }

    open fun customizeRenderer(tree: JTree, value: Any, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean) {}

    override fun getTreeCellRendererComponent(tree: JTree, value: Any, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int,
                                              hasFocus: Boolean): Component {
      textRenderer.clear()
      checkbox.isSelected = (value as? CheckedTreeNode)?.isChecked ?: false
      customizeRenderer(tree, value, selected, expanded, leaf, row, hasFocus)
      return this
    }
  }
}

/**
 * The dark colour is ignored, so the colour is always the regular one. The platform's JBColor
 * switches colours with the theme.
 */
class JBColor(regular: Color, dark: Color) : Color(regular.rgb) {
  companion object {
    @JvmField val PanelBackground: Color = JBColor(Color(0xF7F8FA), Color(0x2B2D30))
  }
}

/** An icon that shows progress. */
open class AnimatedIcon : javax.swing.Icon {
  /**
   * The icon paints nothing and never animates, unlike the platform's progress icon.
   */
  override fun paintIcon(c: Component?, g: java.awt.Graphics?, x: Int, y: Int) {}
  override fun getIconWidth(): Int = 16
  override fun getIconHeight(): Int = 16

  class Default : AnimatedIcon() {
    companion object {
      @JvmField val INSTANCE: AnimatedIcon = Default()
    }
  }
}
