/*
 * Binds a star argument node to PyAstStarArgument, with no members beyond the inherited defaults.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstStarArgument

class StarArgumentExpression(node: ASTNode) : ASTWrapperPsiElement(node), PyAstStarArgument
