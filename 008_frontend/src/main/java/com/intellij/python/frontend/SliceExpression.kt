/*
 * Binds a slice expression node to PyAstSliceExpression, with no members beyond the inherited
 * defaults.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstSliceExpression

class SliceExpression(node: ASTNode) : ASTWrapperPsiElement(node), PyAstSliceExpression
