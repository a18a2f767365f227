/*
 * Binds a return statement node to PyAstReturnStatement, with no members beyond the inherited
 * defaults.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstReturnStatement

class ReturnStatement(node: ASTNode) : ASTWrapperPsiElement(node), PyAstReturnStatement
