/*
 * Binds a star import node to PyAstStarImportElement, with no members beyond the inherited
 * defaults.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstStarImportElement

class StarImportElement(node: ASTNode) : ASTWrapperPsiElement(node), PyAstStarImportElement
