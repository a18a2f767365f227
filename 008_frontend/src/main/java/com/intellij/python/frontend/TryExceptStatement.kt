/*
 * Wraps a try-except statement node and returns its except parts by filtering the node's children
 * against EXCEPT_PART_SET.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstExceptPart
import com.jetbrains.python.ast.PyAstTryExceptStatement

class TryExceptStatement(node: ASTNode) : ASTWrapperPsiElement(node), PyAstTryExceptStatement {
  /**
   * Keeps only children whose element type is in EXCEPT_PART_SET; the empty array argument sets
   * the array type for the cast.
   */
  override fun getExceptParts(): Array<PyAstExceptPart> =
    @Suppress("UNCHECKED_CAST")
    childrenToPsi(EXCEPT_PART_SET, PyAstExceptPart.EMPTY_ARRAY) as Array<PyAstExceptPart>

}
