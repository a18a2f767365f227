// Stand-in for the IDE platform API: not the real implementation. Plain Swing.
package com.intellij.openapi.wm.impl.status

import javax.swing.JLabel

/** A text in the status bar. */
open class TextPanel : JLabel()
