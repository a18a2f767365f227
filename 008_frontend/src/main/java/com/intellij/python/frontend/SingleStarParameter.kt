package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.jetbrains.python.ast.PyAstSingleStarParameter

/**
 * Bare "\*" separating the regular parameters from keyword only parameters
 * in the parameter list.
 */
class SingleStarParameter(node: ASTNode) : ASTWrapperPsiElement(node), PyAstSingleStarParameter
