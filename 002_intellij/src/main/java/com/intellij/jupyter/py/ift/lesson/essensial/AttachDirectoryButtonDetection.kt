/*
 * Predicate over a task context and a Swing component that picks out the button bound to the
 * action instance given at construction.
 */
package com.intellij.jupyter.py.ift.lesson.essensial

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.impl.ActionButton
import training.dsl.TaskRuntimeContext
import java.awt.Component

class AttachDirectoryButtonDetection(private val attachDirectoryAction: AnAction) : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    // Any component that is not an ActionButton makes the cast throw instead of returning false.
    return (component as ActionButton).action == attachDirectoryAction
  }
}
