/*
 * Binds a star expression node to PyAstStarExpression, with no members beyond the inherited
 * defaults.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstStarExpression

class StarExpression(node: ASTNode) : ASTWrapperPsiElement(node), PyAstStarExpression
