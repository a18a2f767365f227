// Stand-in for the Python plug-in's API: not the real implementation.
package com.jetbrains.python.refactoring

import com.intellij.codeInsight.controlflow.ControlFlow
import com.intellij.codeInsight.controlflow.Instruction
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiNamedElement
import com.jetbrains.python.codeInsight.controlflow.ScopeOwner
import com.jetbrains.python.psi.types.TypeEvalContext

object PyDefUseUtil {
  /** The definitions of [varName] that reach [anchor] on the straight flow: the last one before it. */
  @JvmStatic
  fun getLatestDefs(controlFlow: ControlFlow, scopeOwner: ScopeOwner, varName: String, anchor: PsiElement?,
                    acceptTypeAssertions: Boolean, acceptImplicitImports: Boolean, context: TypeEvalContext): List<Instruction> {
    val before = anchor?.textRange?.startOffset ?: Int.MAX_VALUE
    return controlFlow.instructions
      .filter { (it.element as? PsiNamedElement)?.name == varName && it.element!!.textRange.startOffset < before }
      .takeLast(1)
  }
}
