/*
 * Predicate that accepts a NonOpaquePanel whose runtime class name contains InlineProgressPanel,
 * matching by name rather than by type.
 */
package com.intellij.jupyter.py.ift.lesson.essensial

import com.intellij.ui.components.panels.NonOpaquePanel
import training.dsl.TaskRuntimeContext
import java.awt.Component

class InlineProgressPanelDetection : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    // javaClass.name is the fully qualified name, so a package or nested-class prefix still
    // matches.
    return (component as NonOpaquePanel).javaClass.name.contains("InlineProgressPanel")
  }
}
