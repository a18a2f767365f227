// Stand-in for the Python plug-in's API: not the real implementation.
package com.jetbrains.python.psi.impl.references

import com.intellij.codeInsight.controlflow.Instruction
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.util.PsiTreeUtil
import com.jetbrains.python.codeInsight.controlflow.PyControlFlowBuilder
import com.jetbrains.python.codeInsight.controlflow.ScopeOwner
import com.jetbrains.python.psi.PsiReferenceEx
import com.jetbrains.python.psi.PyQualifiedExpression
import com.jetbrains.python.psi.resolve.PyResolveContext
import com.jetbrains.python.psi.types.TypeEvalContext
import com.jetbrains.python.refactoring.PyDefUseUtil

/** A reference to a name: it resolves to the latest definition of the name in its scope. */
open class PyReferenceImpl(@JvmField protected val myElement: PyQualifiedExpression, @JvmField protected val myContext: PyResolveContext)
  : PsiReference, PsiReferenceEx {
  override val element: PsiElement get() = myElement

  override fun resolve(): PsiElement? {
    val name = myElement.referencedName ?: return null
    // This stub searches only the nearest enclosing scope, so a name from an outer scope or the
    // builtins gives null, unlike the Python plug-in, which also resolves those.
    val owner = PsiTreeUtil.getParentOfType(myElement, ScopeOwner::class.java) ?: return null
    return getLatestDefinitions(name, owner, myElement).firstOrNull()?.element
  }

  protected open fun getLatestDefinitions(referencedName: String, resolvedOwner: ScopeOwner, referenceAnchor: PsiElement?): List<Instruction> =
    PyDefUseUtil.getLatestDefs(PyControlFlowBuilder().buildControlFlow(resolvedOwner), resolvedOwner, referencedName, referenceAnchor, false, true,
                               myContext.typeEvalContext)

  /** An unresolved Python name is an error. */
  override fun getUnresolvedHighlightSeverity(context: TypeEvalContext): HighlightSeverity? = HighlightSeverity.ERROR

  override fun getUnresolvedDescription(): String = "Unresolved reference '${myElement.referencedName}'"
}
