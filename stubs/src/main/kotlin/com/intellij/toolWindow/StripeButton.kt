// Stand-in for the IDE platform API: not the real implementation. Plain Swing.
package com.intellij.toolWindow

import javax.swing.JButton

/** A tool window's button on a window edge. */
class StripeButton(val windowInfo: WindowInfo) : JButton(windowInfo.id) {
  class WindowInfo(val id: String)
}
