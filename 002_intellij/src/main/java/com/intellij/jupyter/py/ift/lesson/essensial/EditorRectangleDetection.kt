/*
 * Highlight locator that returns the rectangle held in a shared reference, but only for the
 * component of the editor the running task works in; any other editor yields null.
 */
package com.intellij.jupyter.py.ift.lesson.essensial

import com.intellij.openapi.editor.impl.EditorComponentImpl
import kotlin.jvm.internal.Ref
import training.dsl.TaskRuntimeContext
import java.awt.Component
import java.awt.Rectangle

class EditorRectangleDetection(private val rectangleRef: Ref.ObjectRef<Rectangle>) : (TaskRuntimeContext, Component) -> Rectangle? {
  override fun invoke(context: TaskRuntimeContext, component: Component): Rectangle? {
    // The reference must be filled in before this runs: if its element is still null, an
    // UninitializedPropertyAccessException is thrown rather than null returned.
    return if ((component as EditorComponentImpl).editor != context.editor) null
    else rectangleRef.element ?: throw UninitializedPropertyAccessException("lateinit property rectangle has not been initialized")
  }
}
