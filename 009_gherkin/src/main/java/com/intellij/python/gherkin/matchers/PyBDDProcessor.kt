package com.intellij.python.gherkin.matchers

import com.intellij.python.gherkin.PyStepDefinition
import com.jetbrains.python.psi.types.PyType
import com.jetbrains.python.psi.types.TypeEvalContext

/**
 * Reads a step definition's pattern the way its matcher writes it.
 */
interface PyBDDProcessor {
  /** The pattern as a Python regular expression, or null when it can't be read. */
  fun getPythonRegexp(stepDefinition: PyStepDefinition, context: TypeEvalContext): String?

  /** The type of each named parameter; [typeMappings] gives the types the definition declares. */
  fun getParamTypes(stepDefinition: PyStepDefinition, context: TypeEvalContext, typeMappings: Map<String, PyType>): Map<String, PyType>
}
