// Stand-in for the features trainer: not the real implementation, with a plain lesson runner.
package training.learn.course

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import javax.swing.SwingUtilities
import training.dsl.LessonContext
import training.dsl.TaskRuntimeContext
import training.lang.LangSupport
import training.util.LessonEndInfo

data class LessonProperties(val canStartInDumbMode: Boolean = false, val openFileAtStart: Boolean = true)

abstract class KLesson(val id: String, val name: String) {
  /** The module the lesson is in; its course sets it. */
  lateinit var module: IftModule

  open val properties: LessonProperties = LessonProperties()
  abstract val lessonContent: LessonContext.() -> Unit

  open fun prepare(project: Project) {}
  open fun onLessonEnd(project: Project, lessonEndInfo: LessonEndInfo) {}
  open fun beforeCaretApplied(editor: Editor) {}
}

/** A module of lessons, in its primary language. */
class IftModule(val id: String, val name: String, val primaryLanguage: LangSupport?, val lessons: List<KLesson>) {
  init {
    lessons.forEach { it.module = this }
  }
}

/** The lessons a plug-in adds to the features trainer. */
interface LearningCourse {
  fun modules(): Collection<IftModule>

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<LearningCourse> = ExtensionPointName.create("training.ift.learning.course")
  }
}

/** A step as run: its texts, and what its checks answered. */
data class RunStep(val texts: List<String>, val checks: List<Boolean>)

/**
 * Runs a lesson as the features trainer does, without its UI: [KLesson.prepare], then the steps
 * built from [KLesson.lessonContent] with their runtime parts in order, then [KLesson.onLessonEnd].
 * After each step's runtime parts, [user] plays the user's part for that step's index and texts; then
 * the step's checks run. The lesson passed when each check held.
 */
class LessonRunner(private val project: Project, private val editor: Editor) {
  fun run(lesson: KLesson, user: (stepIndex: Int, texts: List<String>) -> Unit = { _, _ -> }): List<RunStep> {
    lesson.prepare(project)
    val steps = LessonContext(project).apply(lesson.lessonContent).steps
    val runtime = TaskRuntimeContext(project, editor)
    lesson.beforeCaretApplied(editor)
    val result = mutableListOf<RunStep>()
    for ((index, step) in steps.withIndex()) {
      val task = (step as? LessonContext.TaskStep)?.task
      if (step is LessonContext.RuntimeStep) step.block(runtime)
      task?.runtimeParts?.forEach { it(runtime) }
      user(index, task?.texts.orEmpty())
      result += RunStep(task?.texts.orEmpty().toList(), task?.checks.orEmpty().map { it(runtime) })
    }
    lesson.onLessonEnd(project, LessonEndInfo(result.all { false !in it.checks }, result.size, result.size))
    SwingUtilities.invokeAndWait {}
    return result
  }
}
