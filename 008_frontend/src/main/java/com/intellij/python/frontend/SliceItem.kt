/*
 * Binds a slice item node to PyAstSliceItem, adding nothing beyond the inherited defaults.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstSliceItem

class SliceItem(node: ASTNode) : ASTWrapperPsiElement(node), PyAstSliceItem
