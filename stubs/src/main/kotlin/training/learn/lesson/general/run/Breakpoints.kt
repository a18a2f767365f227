// Stand-in for the features trainer: not the real implementation.
package training.learn.lesson.general.run

import com.intellij.openapi.editor.LogicalPosition
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.TaskContext

fun LessonContext.clearBreakpoints() {}

/** A step that waits for a breakpoint at the line [logicalPosition] gives. */
fun LessonContext.toggleBreakpointTask(sample: LessonSample?, logicalPosition: () -> LogicalPosition, checkLine: Boolean = true,
                                       textRangeProvider: ((Int) -> IntRange)? = null, textContent: TaskContext.() -> Unit) = task(textContent)
