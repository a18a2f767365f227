/*
 * Binds a print target node to PyAstPrintTarget, adding nothing beyond the inherited defaults.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstPrintTarget

class PrintTarget(node: ASTNode) : ASTWrapperPsiElement(node), PyAstPrintTarget
