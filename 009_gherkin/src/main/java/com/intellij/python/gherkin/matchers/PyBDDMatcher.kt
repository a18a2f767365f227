package com.intellij.python.gherkin.matchers

import com.intellij.python.gherkin.PyStepDefinition
import com.jetbrains.python.psi.types.PyBuiltinCache
import com.jetbrains.python.psi.types.PyType
import com.jetbrains.python.psi.types.TypeEvalContext

/**
 * How a step decorator's pattern matches step text.
 */
enum class PyBDDMatcher {
  /** The pattern is a regular expression; a named group `(?P<name>...)` is a parameter, a string. */
  RE;

  /** Escapes the regular-expression metacharacters, so the text matches itself. */
  fun escapeSpecialChars(text: String): String = SPECIAL_CHARS.replace(text) { "\\" + it.value }

  fun containsSpecialChars(text: String): Boolean = SPECIAL_CHARS.containsMatchIn(text)

  fun getPatternProcessor(): PyBDDProcessor = RegexpProcessor

  private object RegexpProcessor : PyBDDProcessor {
    override fun getPythonRegexp(stepDefinition: PyStepDefinition, context: TypeEvalContext): String? = stepDefinition.getAsString(context)

    override fun getParamTypes(stepDefinition: PyStepDefinition, context: TypeEvalContext, typeMappings: Map<String, PyType>): Map<String, PyType> =
      stepDefinition.getPlaceHolders(context).filterNotNull().associateWith {
        typeMappings[it] ?: PyBuiltinCache.getInstance(stepDefinition.getElement()).strType
      }
  }

  private companion object {
    val SPECIAL_CHARS = Regex("""[\\^$.|?*+()\[\]{}]""")
  }
}
