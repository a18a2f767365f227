/*
 * Highlight locator that builds a strip one line high in the task's editor, starting at a point
 * held in a shared reference and running to near the right edge of the editor component; any other
 * editor yields null.
 */
package com.intellij.jupyter.py.ift.lesson.essensial

import com.intellij.openapi.editor.impl.EditorComponentImpl
import kotlin.jvm.internal.Ref
import training.dsl.TaskRuntimeContext
import java.awt.Component
import java.awt.Point
import java.awt.Rectangle

class EditorRectangleFromStartPointDetection(private val startPointRef: Ref.ObjectRef<Point>) : (TaskRuntimeContext, Component) -> Rectangle? {
  private val startPoint: Point
    get() = startPointRef.element ?: throw UninitializedPropertyAccessException("lateinit property startPoint has not been initialized")

  override fun invoke(context: TaskRuntimeContext, component: Component): Rectangle? {
    return if ((component as EditorComponentImpl).editor != context.editor) null
    else Rectangle(startPoint.x - 3, startPoint.y, component.size.width - startPoint.x - 20, context.editor.lineHeight)
  }
}
