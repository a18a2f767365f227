// Stand-in for the IDE's regular-expression language: not the real implementation. The groups of a
// pattern are found from its text.
package org.intellij.lang.regexp

import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.psi.LeafPsiElement
import com.intellij.psi.PsiFile
import org.intellij.lang.regexp.psi.RegExpGroup

class RegExpLanguage private constructor() : Language("RegExp") {
  companion object {
    @JvmField
    val INSTANCE: RegExpLanguage = RegExpLanguage()
  }
}

class RegExpFile(text: String, project: Project) : PsiFile("regexp", null, project, LeafPsiElement(text)) {
  /** Every parenthesized group, in order: escaped parentheses and those in a character class are no groups. */
  val groups: List<RegExpGroup>
    get() {
      val result = mutableListOf<RegExpGroup>()
      var i = 0
      var inClass = false
      while (i < text.length) {
        when (text[i]) {
          '\\' -> i++
          '[' -> inClass = true
          ']' -> inClass = false
          '(' -> if (!inClass) result += group(text.substring(i + 1))
        }
        i++
      }
      return result
    }

  private fun group(rest: String): RegExpGroup {
    val named = Regex("""^\?P?<([A-Za-z_][A-Za-z0-9_]*)>""").find(rest)
    return when {
      named != null -> RegExpGroup(true, named.groupValues[1])
      rest.startsWith("?") -> RegExpGroup(false, null)
      else -> RegExpGroup(true, null)
    }
  }
}
