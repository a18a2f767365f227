/*
 * Binds a set comprehension node to PyAstSetCompExpression, with no members beyond the inherited
 * defaults.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstSetCompExpression

class SetCompExpression(node: ASTNode) : ASTWrapperPsiElement(node), PyAstSetCompExpression
