/*
 * Predicate that accepts a tool-window stripe button only when its window id is exactly Project.
 */
package com.intellij.jupyter.py.ift.lesson.essensial

import com.intellij.toolWindow.StripeButton
import training.dsl.TaskRuntimeContext
import java.awt.Component

class ProjectStripeButtonDetection : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    // Components that are not a StripeButton make the cast throw.
    return (component as StripeButton).windowInfo.id == "Project"
  }
}
