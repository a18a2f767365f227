// Stand-in for the IDE platform API: not the real implementation. Plain Swing.
package com.intellij.ui.components.panels

import javax.swing.JPanel

open class NonOpaquePanel : JPanel() {
  init {
    isOpaque = false
  }
}
