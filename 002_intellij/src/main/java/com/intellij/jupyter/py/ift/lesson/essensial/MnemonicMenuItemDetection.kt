/*
 * Predicate that accepts an ActionMenuItem whose text begins with the given item text once
 * dropMnemonic has stripped its mnemonic marker.
 */
package com.intellij.jupyter.py.ift.lesson.essensial

import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import training.dsl.TaskRuntimeContext
import training.dsl.dropMnemonic
import java.awt.Component

class MnemonicMenuItemDetection(private val splitItemText: String) : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    // Stripping happens on every call, and the menu item's own text is compared as is.
    return (component as ActionMenuItem).text.startsWith(dropMnemonic(splitItemText))
  }
}
