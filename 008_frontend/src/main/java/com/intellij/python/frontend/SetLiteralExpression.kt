/*
 * Wraps a set literal node and reports its elements as the child expressions that the facade's
 * childExpressions collects, so the element order follows the facade's result.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstExpression
import com.jetbrains.python.ast.PyAstSetLiteralExpression

class SetLiteralExpression(node: ASTNode, private val facade: PyFrontendElementTypesFacadeImpl) : ASTWrapperPsiElement(node), PyAstSetLiteralExpression {
  override fun getElements(): Array<PyAstExpression> = with(facade) { childExpressions() }
}
