// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.navigation

import com.intellij.psi.PsiElement

class GotoRelatedItem(val element: PsiElement, val group: String) {
  companion object {
    @JvmStatic
    fun createItems(elements: Collection<PsiElement>, group: String): List<GotoRelatedItem> = elements.map { GotoRelatedItem(it, group) }
  }
}
