/*
 * Predicate that accepts every component that is an ImageComponent; for any other type the cast
 * throws instead of returning false.
 */
package com.intellij.jupyter.py.ift.lesson.essensial

import org.intellij.images.ui.ImageComponent
import training.dsl.TaskRuntimeContext
import java.awt.Component

class ImageComponentDetection : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    component as ImageComponent
    return true
  }
}
