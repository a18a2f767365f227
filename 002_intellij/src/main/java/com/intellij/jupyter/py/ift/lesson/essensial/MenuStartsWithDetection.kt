/*
 * Predicate that accepts an ActionMenu whose visible text begins with the given group name, so
 * longer labels that share the prefix also match.
 */
package com.intellij.jupyter.py.ift.lesson.essensial

import com.intellij.openapi.actionSystem.impl.ActionMenu
import training.dsl.TaskRuntimeContext
import java.awt.Component

class MenuStartsWithDetection(private val newGroupName: String) : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    // An empty name matches every menu.
    return (component as ActionMenu).text.startsWith(newGroupName)
  }
}
