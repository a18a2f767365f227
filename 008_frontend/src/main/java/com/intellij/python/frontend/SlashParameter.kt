/*
 * Wraps a slash parameter node as a tuple expression, whose elements are the child expressions
 * that the facade's childExpressions collects from the node.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstExpression
import com.jetbrains.python.ast.PyAstTupleExpression

class SlashParameter(node: ASTNode, private val facade: PyFrontendElementTypesFacadeImpl) : ASTWrapperPsiElement(node), PyAstTupleExpression<PyAstExpression> {
  override fun getElements(): Array<PyAstExpression> = with(facade) { childExpressions() }
}
