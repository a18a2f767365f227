/*
 * Wraps the syntax node of a nonlocal statement and returns its variables as the target
 * expressions that the facade's childTargetExpressions finds among the node's children.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstNonlocalStatement
import com.jetbrains.python.ast.PyAstTargetExpression

class NonlocalStatement(node: ASTNode, private val facade: PyFrontendElementTypesFacadeImpl) : ASTWrapperPsiElement(node), PyAstNonlocalStatement {
  override fun getVariables(): Array<PyAstTargetExpression> =
    with(facade) { childTargetExpressions() }
}
