/*
 * Binds a pattern argument list node to PyAstPatternArgumentList, with no members beyond the
 * inherited defaults.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstPatternArgumentList

class PatternArgumentList(node: ASTNode) : ASTWrapperPsiElement(node), PyAstPatternArgumentList
