/*
 * Binds a pass statement node to PyAstPassStatement, with no members beyond the inherited
 * defaults.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstPassStatement

class PassStatement(node: ASTNode) : ASTWrapperPsiElement(node), PyAstPassStatement
