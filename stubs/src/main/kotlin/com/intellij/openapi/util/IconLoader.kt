// Stand-in for the IDE platform API: not the real implementation. Icons load as blank placeholders.
package com.intellij.openapi.util

import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon

/** A blank 16x16 icon standing for the image at [path]. */
data class PlaceholderIcon(val path: String) : Icon {
  override fun paintIcon(c: Component?, g: Graphics?, x: Int, y: Int) {}
  override fun getIconWidth(): Int = 16
  override fun getIconHeight(): Int = 16
}

object IconLoader {
  @JvmStatic
  fun getIcon(path: String, aClass: Class<*>): Icon = PlaceholderIcon(path)
}
