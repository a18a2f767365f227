// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.util.ui

import java.awt.Component

object UIUtil {
  /** The nearest Swing ancestor of [component] of class [cls]. */
  @JvmStatic
  fun <T> getParentOfType(cls: Class<out T>, component: Component?): T? {
    var current = component?.parent
    while (current != null && !cls.isInstance(current)) current = current.parent
    @Suppress("UNCHECKED_CAST")
    return current as T?
  }
}
