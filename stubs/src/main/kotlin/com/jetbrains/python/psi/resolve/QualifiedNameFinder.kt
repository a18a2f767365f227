// Stand-in for the Python plug-in's API: not the real implementation.
package com.jetbrains.python.psi.resolve

import com.intellij.psi.PsiElement
import com.jetbrains.python.psi.PyQualifiedNameOwner

object QualifiedNameFinder {
  @JvmStatic
  fun getQualifiedName(element: PsiElement): String? = (element as? PyQualifiedNameOwner)?.qualifiedName
}
