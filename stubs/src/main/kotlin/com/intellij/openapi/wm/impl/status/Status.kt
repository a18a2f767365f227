// Stand-in for the IDE platform API: not the real implementation. Plain Swing.
package com.intellij.openapi.wm.impl.status

import javax.swing.JLabel
import javax.swing.JPanel

class IdeStatusBarImpl : JPanel()

/** A text in the status bar. */
open class TextPanel : JLabel()
