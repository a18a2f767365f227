/*
 * Binds a prefix expression node to PyAstPrefixExpression, with no members beyond the inherited
 * defaults.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstPrefixExpression

class PrefixExpression(node: ASTNode) : ASTWrapperPsiElement(node), PyAstPrefixExpression
