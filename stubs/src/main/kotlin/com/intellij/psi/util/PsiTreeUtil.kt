// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.psi.util

import com.intellij.psi.PsiElement

object PsiTreeUtil {
  /** The nearest strict ancestor of [element] of class [cls]. */
  @JvmStatic
  fun <T : PsiElement> getParentOfType(element: PsiElement?, cls: Class<T>): T? {
    var current = element?.parent
    while (current != null && !cls.isInstance(current)) current = current.parent
    return current?.let(cls::cast)
  }

  /** The elements of class [cls] under [element], in tree order. */
  @JvmStatic
  fun <T : PsiElement> findChildrenOfType(element: PsiElement?, cls: Class<T>): Collection<T> =
    element?.children?.flatMap { listOfNotNull(it.takeIf(cls::isInstance)?.let(cls::cast)) + findChildrenOfType(it, cls) }.orEmpty()
}
