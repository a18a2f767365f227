/*
 * Binds an or-pattern node to PyAstOrPattern, with no members of its own beyond the inherited
 * defaults.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstOrPattern

class OrPattern(node: ASTNode) : ASTWrapperPsiElement(node), PyAstOrPattern
