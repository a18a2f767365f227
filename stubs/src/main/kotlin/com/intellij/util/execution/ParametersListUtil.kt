// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.util.execution

object ParametersListUtil {
  /** Splits like a command line: blanks separate words, double quotes group words and are dropped. */
  @JvmStatic
  fun parse(parameterString: String): List<String> {
    val result = mutableListOf<String>()
    val word = StringBuilder()
    var quoted = false
    var inWord = false
    for (c in parameterString) {
      when {
        c == '"' -> { quoted = !quoted; inWord = true }
        c.isWhitespace() && !quoted -> { if (inWord) result += word.toString(); word.clear(); inWord = false }
        else -> { word.append(c); inWord = true }
      }
    }
    if (inWord) result += word.toString()
    return result
  }
}
