/*
 * Predicate that accepts the ActionButton bound to the action passed in, letting a lesson step
 * highlight the button it needs the user to find.
 */
package com.intellij.jupyter.py.ift.lesson.essensial

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.impl.ActionButton
import training.dsl.TaskRuntimeContext
import java.awt.Component

class NeedToFindButtonDetection(private val needToFindButton: AnAction) : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    // Components of other types make the cast throw rather than return false.
    return (component as ActionButton).action == needToFindButton
  }
}
