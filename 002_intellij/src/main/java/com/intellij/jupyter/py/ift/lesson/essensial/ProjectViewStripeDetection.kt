/*
 * Predicate that accepts an ActionButton whose action's template text equals the project view
 * title that IdeUICustomization gives for the task's project, so a customized title still matches.
 */
package com.intellij.jupyter.py.ift.lesson.essensial

import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.ui.IdeUICustomization
import training.dsl.TaskRuntimeContext
import java.awt.Component

class ProjectViewStripeDetection : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    // The title is looked up again on every call.
    return (component as ActionButton).action.templateText == IdeUICustomization.getInstance().getProjectViewTitle(context.project)
  }
}
