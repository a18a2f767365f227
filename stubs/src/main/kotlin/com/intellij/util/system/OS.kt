// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.util.system

enum class OS {
  Windows, macOS, Linux, Other;

  companion object {
    @JvmField
    val CURRENT: OS = System.getProperty("os.name").lowercase().let {
      when {
        it.startsWith("windows") -> Windows
        it.startsWith("mac") -> macOS
        it.startsWith("linux") -> Linux
        else -> Other
      }
    }
  }
}
