// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.lang.annotation

data class HighlightSeverity(val name: String, val value: Int) {
  companion object {
    @JvmField val INFORMATION = HighlightSeverity("INFORMATION", 10)
    @JvmField val WARNING = HighlightSeverity("WARNING", 300)
    @JvmField val ERROR = HighlightSeverity("ERROR", 400)
  }
}
