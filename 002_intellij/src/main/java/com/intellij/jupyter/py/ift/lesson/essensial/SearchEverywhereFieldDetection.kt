/*
 * Predicate that accepts an ExtendableTextField only when it sits inside a SearchEverywhereUI,
 * which tells the Search Everywhere input apart from other extendable fields.
 */
package com.intellij.jupyter.py.ift.lesson.essensial

import com.intellij.ide.actions.searcheverywhere.SearchEverywhereUI
import com.intellij.ui.components.fields.ExtendableTextField
import com.intellij.util.ui.UIUtil
import training.dsl.TaskRuntimeContext
import java.awt.Component

class SearchEverywhereFieldDetection : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    // getParentOfType walks up the component's ancestors; a null result means no such container
    // exists, so the field is rejected.
    return UIUtil.getParentOfType(SearchEverywhereUI::class.java, component as ExtendableTextField) != null
  }
}
