// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.codeInsight.daemon

import com.intellij.navigation.GotoRelatedItem
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiNamedElement
import com.intellij.util.Function
import java.awt.event.MouseEvent
import java.util.function.Supplier
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.ListCellRenderer

fun interface GutterIconNavigationHandler<T : PsiElement> {
  fun navigate(e: MouseEvent?, elt: T)
}

/** Navigates to its targets; a popup lists them with [createListCellRenderer]. */
open class DefaultGutterIconNavigationHandler<T : PsiElement>(val references: Collection<PsiElement>, val title: String) : GutterIconNavigationHandler<T> {
  override fun navigate(e: MouseEvent?, elt: T) {}

  protected open fun createListCellRenderer(): ListCellRenderer<*>? = null

  /** The popup's rows: each target as the renderer shows it. */
  @Suppress("UNCHECKED_CAST")
  fun listedItems(): List<String> = references.map { target ->
    val renderer = createListCellRenderer() as ListCellRenderer<Any>? ?: return@map (target as? PsiNamedElement)?.name ?: target.text
    (renderer.getListCellRendererComponent(JList(), target, 0, false, false) as JLabel).text
  }
}

class RelatedItemLineMarkerInfo<T : PsiElement>(
  val element: T,
  val range: TextRange,
  val icon: Icon,
  private val tooltipProvider: Function<in T, String>?,
  val navigationHandler: GutterIconNavigationHandler<T>?,
  val alignment: GutterIconRenderer.Alignment,
  private val targetsProvider: Supplier<out Collection<GotoRelatedItem>>,
) {
  val lineMarkerTooltip: String? get() = tooltipProvider?.`fun`(element)
  val createGotoRelatedItems: Collection<GotoRelatedItem> get() = targetsProvider.get()
}

abstract class RelatedItemLineMarkerProvider {
  protected abstract fun collectNavigationMarkers(element: PsiElement, result: MutableCollection<in RelatedItemLineMarkerInfo<*>>)

  /** What the host does for a file: asks for the markers of each element, the file included. */
  fun collectNavigationMarkers(elements: List<PsiElement>): List<RelatedItemLineMarkerInfo<*>> {
    val result = mutableListOf<RelatedItemLineMarkerInfo<*>>()
    elements.forEach { collectNavigationMarkers(it, result) }
    return result
  }
}
