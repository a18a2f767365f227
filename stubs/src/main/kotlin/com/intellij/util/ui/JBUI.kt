// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.util.ui

import java.awt.Color

object JBUI {
  object CurrentTheme {
    object Banner {
      @JvmField val WARNING_BACKGROUND: Color = Color(0xFFF6DE)
    }
  }
}
