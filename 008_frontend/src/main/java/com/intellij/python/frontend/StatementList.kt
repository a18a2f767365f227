/*
 * Wraps a statement list node and returns its statements by filtering the node's children against
 * the dialect provider's statement token set.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.PythonDialectsTokenSetProvider
import com.jetbrains.python.ast.PyAstStatement
import com.jetbrains.python.ast.PyAstStatementList

class StatementList(node: ASTNode) : ASTWrapperPsiElement(node), PyAstStatementList {
  /**
   * Keeps only children whose element type is in statementTokens; PyAstStatement.EMPTY_ARRAY sets
   * the array type of the result, which makes the unchecked cast hold.
   */
  override fun getStatements(): Array<PyAstStatement> =
    @Suppress("UNCHECKED_CAST")
    childrenToPsi(PythonDialectsTokenSetProvider.getInstance().statementTokens, PyAstStatement.EMPTY_ARRAY) as Array<PyAstStatement>
}
