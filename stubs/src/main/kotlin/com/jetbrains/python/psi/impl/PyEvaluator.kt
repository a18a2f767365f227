// Stand-in for the Python plug-in's API: not the real implementation.
package com.jetbrains.python.psi.impl

import com.jetbrains.python.psi.PyExpression
import com.jetbrains.python.psi.PyStringLiteralExpression

object PyEvaluator {
  /** The value of a literal expression when it is of class [resultType]: a string literal evaluates to its string. */
  @JvmStatic
  fun <T> evaluate(expression: PyExpression?, resultType: Class<T>): T? {
    val value: Any? = (expression as? PyStringLiteralExpression)?.stringValue
    return if (resultType.isInstance(value)) resultType.cast(value) else null
  }
}
