/*
 * Binds a try part node to PyAstTryPart, adding nothing beyond the inherited defaults.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstTryPart

class TryPart(node: ASTNode) : ASTWrapperPsiElement(node), PyAstTryPart
