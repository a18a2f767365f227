/*
 * Binds a subscription expression node to PyAstSubscriptionExpression, with no members beyond the
 * inherited defaults.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstSubscriptionExpression

class SubscriptionExpression(node: ASTNode) : ASTWrapperPsiElement(node), PyAstSubscriptionExpression
