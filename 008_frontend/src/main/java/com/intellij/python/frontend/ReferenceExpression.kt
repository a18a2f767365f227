/*
 * Wraps a reference expression node and overrides two members of PyAstReferenceExpression.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.intellij.psi.util.QualifiedName
import com.jetbrains.python.ast.PyAstReferenceExpression

class ReferenceExpression(node: ASTNode) : ASTWrapperPsiElement(node), PyAstReferenceExpression {
  /**
   * Always returns null, whatever the text of the reference.
   */
  override fun asQualifiedName(): QualifiedName? {
    return null
  }

  /**
   * Calls the PyAstReferenceExpression default explicitly instead of the getName inherited from
   * ASTWrapperPsiElement.
   */
  override fun getName(): String? = super<PyAstReferenceExpression>.getName()
}
