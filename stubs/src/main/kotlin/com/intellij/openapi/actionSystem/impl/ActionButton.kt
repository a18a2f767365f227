// Stand-in for the IDE platform API: not the real implementation. Plain Swing.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation
import java.awt.Dimension
import javax.swing.JComponent

/** A toolbar button showing an action's presentation. */
open class ActionButton(val action: AnAction, val presentation: Presentation, val place: String, minimumSize: Dimension) : JComponent() {
  init {
    this.minimumSize = minimumSize
    preferredSize = minimumSize
  }
}
