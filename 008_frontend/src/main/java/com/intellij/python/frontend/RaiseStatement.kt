/*
 * Wraps the node of a raise statement and reports the statement's expressions as whatever child
 * expressions the facade's childExpressions collects from that node.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstExpression
import com.jetbrains.python.ast.PyAstRaiseStatement

class RaiseStatement(node: ASTNode, private val facade: PyFrontendElementTypesFacadeImpl) : ASTWrapperPsiElement(node), PyAstRaiseStatement {
  override fun getExpressions(): Array<PyAstExpression> = with(facade) { childExpressions() }
}
