// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.openapi.util.text

object StringUtil {
  @JvmStatic
  fun isEmptyOrSpaces(s: String?): Boolean = s.isNullOrBlank()

  @JvmStatic
  fun trimStart(s: String, prefix: String): String = s.removePrefix(prefix)

  @JvmStatic
  fun trimEnd(s: String, suffix: String): String = s.removeSuffix(suffix)

  @JvmStatic
  fun toLowerCase(s: String): String = s.lowercase()
}
