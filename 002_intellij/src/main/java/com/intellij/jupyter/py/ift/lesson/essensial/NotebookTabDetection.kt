/*
 * Predicate that accepts a tab label whose text equals the lesson's notebookName, which is read
 * from the lesson on each call so later changes are seen.
 */
package com.intellij.jupyter.py.ift.lesson.essensial

import com.intellij.ui.tabs.impl.TabLabel
import training.dsl.TaskRuntimeContext
import java.awt.Component

class NotebookTabDetection(private val lesson: JupyterOnboardingTourLesson) : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    return (component as TabLabel).info.text == lesson.notebookName
  }
}
