// Stand-in for the IDE platform API: not the real implementation. Icons are blank placeholders.
package com.intellij.ui

import com.intellij.openapi.util.PlaceholderIcon
import javax.swing.Icon

class IconManager {
  fun loadRasterizedIcon(path: String, classLoader: ClassLoader, cacheKey: Int, flags: Int): Icon = PlaceholderIcon(path)

  companion object {
    private val instance = IconManager()

    @JvmStatic
    fun getInstance(): IconManager = instance
  }
}
