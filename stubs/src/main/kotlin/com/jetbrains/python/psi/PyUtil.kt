// Stand-in for the Python plug-in's API: not the real implementation.
package com.jetbrains.python.psi

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

class PyElementGenerator {
  fun createStringLiteralFromString(unescaped: String): PyStringLiteralExpression = PyStringLiteralExpression(unescaped)

  companion object {
    @JvmStatic
    fun getInstance(project: Project): PyElementGenerator = project.getService(PyElementGenerator::class.java)
  }
}

object PyUtil {
  /** Computes the value for [param]; the tree changes under the caller here, so nothing is kept. */
  @JvmStatic
  fun <T, P> getNullableParameterizedCachedValue(element: PsiElement, param: P, provider: java.util.function.Function<P, T?>): T? =
    provider.apply(param)
}
