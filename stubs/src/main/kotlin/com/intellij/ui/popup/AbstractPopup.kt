// Stand-in for the IDE platform API: not the real implementation. With a display the popup shows in a
// window; without one it only keeps where it was shown.
package com.intellij.ui.popup

import com.intellij.ui.awt.RelativePoint
import java.awt.Dimension
import java.awt.GraphicsEnvironment
import java.awt.Point
import javax.swing.JComponent
import javax.swing.JWindow
import javax.swing.SwingUtilities

class AbstractPopup(val content: JComponent) {
  val preferredContentSize: Dimension get() = content.preferredSize
  val minimumSize: Dimension get() = content.minimumSize
  var shownAt: RelativePoint? = null
    private set

  fun show(point: RelativePoint) {
    shownAt = point
    if (GraphicsEnvironment.isHeadless() || !point.component.isShowing) return
    val screen = Point(point.point).also { SwingUtilities.convertPointToScreen(it, point.component) }
    JWindow().apply { contentPane.add(content); pack(); location = screen; isVisible = true }
  }
}
