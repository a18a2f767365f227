// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.lang

import com.intellij.psi.PsiElement

/** The syntax node of an element: its text and element. */
class ASTNode(val psi: PsiElement) {
  val text: String get() = psi.text
}
