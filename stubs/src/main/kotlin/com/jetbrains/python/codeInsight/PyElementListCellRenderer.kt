// Stand-in for the Python plug-in's API: not the real implementation.
package com.jetbrains.python.codeInsight

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiNamedElement
import java.awt.Component
import javax.swing.DefaultListCellRenderer
import javax.swing.JList

/** Lists elements by [getElementText]: a named element by its name, any other by its text. */
open class PyElementListCellRenderer : DefaultListCellRenderer() {
  open fun getElementText(element: PsiElement): String? = (element as? PsiNamedElement)?.name ?: element.text

  override fun getListCellRendererComponent(list: JList<*>?, value: Any?, index: Int, isSelected: Boolean, cellHasFocus: Boolean): Component =
    super.getListCellRendererComponent(list, (value as? PsiElement)?.let(::getElementText) ?: value, index, isSelected, cellHasFocus)
}
