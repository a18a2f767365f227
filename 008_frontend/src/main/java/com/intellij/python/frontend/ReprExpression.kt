/*
 * Binds a repr expression node to PyAstReprExpression, with no members beyond the inherited
 * defaults.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstReprExpression

class ReprExpression(node: ASTNode) : ASTWrapperPsiElement(node), PyAstReprExpression
