// Stand-in for the Python plug-in's API: not the real implementation.
package com.jetbrains.python.psi.resolve

import com.jetbrains.python.psi.types.TypeEvalContext

class PyResolveContext private constructor(val typeEvalContext: TypeEvalContext) {
  companion object {
    @JvmStatic
    fun defaultContext(context: TypeEvalContext): PyResolveContext = PyResolveContext(context)
  }
}
