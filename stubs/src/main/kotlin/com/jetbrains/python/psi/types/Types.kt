// Stand-in for the Python plug-in's type evaluation: not the real implementation. It answers the
// type set on an element by the example or test.
package com.jetbrains.python.psi.types

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.jetbrains.python.psi.PyClass
import com.jetbrains.python.psi.PyElementImpl
import com.jetbrains.python.psi.PyTypedElement

interface PyType {
  val name: String?
}

/** The type of a class's instances, or of the class itself when [isDefinition]. */
data class PyClassType(val pyClass: PyClass, val isDefinition: Boolean = false) : PyType {
  override val name: String get() = pyClass.name
}

class TypeEvalContext private constructor(val origin: PsiFile?) {
  fun getType(element: PyTypedElement): PyType? = (element as? PyElementImpl)?.getUserData(PyElementImpl.TYPE)

  fun maySwitchToAST(element: PsiElement): Boolean = true

  companion object {
    @JvmStatic
    fun codeAnalysis(project: Project, origin: PsiFile?): TypeEvalContext = TypeEvalContext(origin)

    @JvmStatic
    fun codeCompletion(project: Project, origin: PsiFile?): TypeEvalContext = TypeEvalContext(origin)
  }
}

/** The built-in types, as classes of the builtins module. */
class PyBuiltinCache {
  val strType: PyClassType = PyClassType(PyClass("str"))

  companion object {
    private val instance = PyBuiltinCache()

    @JvmStatic
    fun getInstance(anchor: PsiElement?): PyBuiltinCache = instance
  }
}
