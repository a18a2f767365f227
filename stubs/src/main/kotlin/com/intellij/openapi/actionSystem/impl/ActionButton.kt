// Stand-in for the IDE platform API: not the real implementation. Plain Swing.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation
import java.awt.Dimension
import java.awt.Graphics
import javax.swing.JComponent

/** A toolbar button showing an action's presentation: its icon in a plain outline. */
open class ActionButton(val action: AnAction, val presentation: Presentation, val place: String, minimumSize: Dimension) : JComponent() {
  init {
    this.minimumSize = minimumSize
    preferredSize = minimumSize
  }

  override fun paintComponent(g: Graphics) {
    g.color = foreground
    g.drawRect(2, 2, width - 5, height - 5)
    presentation.icon?.let { it.paintIcon(this, g, (width - it.iconWidth) / 2, (height - it.iconHeight) / 2) }
  }
}
