/*
 * Wraps a target expression node and overrides three members of PyAstTargetExpression.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.intellij.psi.util.QualifiedName
import com.jetbrains.python.ast.PyAstTargetExpression

class TargetExpression(node: ASTNode) : ASTWrapperPsiElement(node), PyAstTargetExpression {
  /**
   * Always returns null, whatever the target's text.
   */
  override fun asQualifiedName(): QualifiedName? {
    return null
  }

  /**
   * Both this and getTextOffset call the PyAstTargetExpression defaults explicitly instead of the
   * versions inherited from ASTWrapperPsiElement.
   */
  override fun getName(): String? = super<PyAstTargetExpression>.getName()

  override fun getTextOffset(): Int = super<PyAstTargetExpression>.getTextOffset()
}
