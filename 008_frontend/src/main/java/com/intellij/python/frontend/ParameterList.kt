/*
 * Wraps a parameter list node and returns its parameters by filtering the node's children against
 * the dialect provider's parameter token set.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.PythonDialectsTokenSetProvider
import com.jetbrains.python.ast.PyAstParameter
import com.jetbrains.python.ast.PyAstParameterList

class ParameterList(node: ASTNode) : ASTWrapperPsiElement(node), PyAstParameterList {
  /**
   * Keeps only children whose element type is in parameterTokens; the typed empty array sets the
   * array type, which makes the unchecked cast hold.
   */
  override fun getParameters(): Array<PyAstParameter> =
    @Suppress("UNCHECKED_CAST")
    childrenToPsi(PythonDialectsTokenSetProvider.getInstance().parameterTokens, emptyArray<PyAstParameter>()) as Array<PyAstParameter>
}
