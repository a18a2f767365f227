/*
 * Binds a parenthesized expression node to PyAstParenthesizedExpression, adding nothing beyond the
 * inherited defaults.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstParenthesizedExpression

class ParenthesizedExpression(node: ASTNode) : ASTWrapperPsiElement(node), PyAstParenthesizedExpression
