/*
 * Binds a print statement node to PyAstPrintStatement, with no members beyond the inherited
 * defaults.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstPrintStatement

class PrintStatement(node: ASTNode) : ASTWrapperPsiElement(node), PyAstPrintStatement
