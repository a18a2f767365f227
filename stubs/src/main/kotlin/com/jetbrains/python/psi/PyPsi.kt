// Stand-in for the Python plug-in's PSI: not the real implementation. Built in code by the examples and tests.
package com.jetbrains.python.psi

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementBase

interface PyElement : PsiElement

/** The statements of a block. */
class PyStatementList(vararg statements: PsiElement) : PsiElementBase(*statements), PyElement
