// Stand-in for the Python plug-in's control flow: not the real implementation. The flow is straight:
// an instruction for each assignment in the scope, in order.
package com.jetbrains.python.codeInsight.controlflow

import com.intellij.codeInsight.controlflow.ControlFlow
import com.intellij.codeInsight.controlflow.Instruction
import com.intellij.psi.PsiElement
import com.jetbrains.python.psi.PyTargetExpression

/** A scope: a file, class or function. */
interface ScopeOwner : PsiElement

open class PyControlFlowBuilder {
  open fun buildControlFlow(owner: ScopeOwner): ControlFlow {
    val targets = mutableListOf<PyTargetExpression>()
    fun collect(element: PsiElement) {
      if (element is PyTargetExpression) targets += element
      element.children.filter { it !is ScopeOwner }.forEach(::collect)
    }
    owner.children.filter { it !is ScopeOwner }.forEach(::collect)
    return ControlFlow(targets.mapIndexed { i, target -> Instruction(i, target) }.toTypedArray())
  }
}
