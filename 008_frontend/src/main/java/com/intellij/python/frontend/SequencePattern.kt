/*
 * Binds a sequence pattern node to PyAstSequencePattern, with no members beyond the inherited
 * defaults.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstSequencePattern

class SequencePattern(node: ASTNode) : ASTWrapperPsiElement(node), PyAstSequencePattern
