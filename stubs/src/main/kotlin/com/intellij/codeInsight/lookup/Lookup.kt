// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.codeInsight.lookup

import com.intellij.psi.PsiNamedElement
import javax.swing.Icon

abstract class LookupElement {
  abstract val lookupString: String
}

/** A completion variant: its lookup string, icon and type text. */
data class LookupElementBuilder(override val lookupString: String, val icon: Icon? = null, val typeText: String? = null) : LookupElement() {
  fun withIcon(icon: Icon?): LookupElementBuilder = copy(icon = icon)

  fun withTypeText(typeText: String?): LookupElementBuilder = copy(typeText = typeText)

  companion object {
    @JvmStatic
    fun create(lookupString: String): LookupElementBuilder = LookupElementBuilder(lookupString)

    @JvmStatic
    fun createWithIcon(element: PsiNamedElement): LookupElementBuilder = LookupElementBuilder(element.name ?: "")
  }
}
