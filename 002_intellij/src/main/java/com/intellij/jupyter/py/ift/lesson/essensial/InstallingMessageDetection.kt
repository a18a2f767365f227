/*
 * Predicate that accepts a status-bar TextPanel whose text exactly equals the message given at
 * construction; partial text does not match.
 */
package com.intellij.jupyter.py.ift.lesson.essensial

import com.intellij.openapi.wm.impl.status.TextPanel
import training.dsl.TaskRuntimeContext
import java.awt.Component

class InstallingMessageDetection(private val installingMessage: String) : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    return (component as TextPanel).text == installingMessage
  }
}
