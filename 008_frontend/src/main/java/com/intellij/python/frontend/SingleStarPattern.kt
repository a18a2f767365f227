/*
 * Binds a single-star pattern node to PyAstSingleStarPattern, with no members beyond the inherited
 * defaults.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstSingleStarPattern

class SingleStarPattern(node: ASTNode) : ASTWrapperPsiElement(node), PyAstSingleStarPattern
