// Stand-in for the features trainer: not the real implementation. The lesson DSL builds steps that
// the plain runner (training.learn.course.LessonRunner) runs: UI triggers and restores are not
// checked, as there is no IDE window here.
package training.dsl

import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.util.PlaceholderIcon
import com.intellij.openapi.vfs.VirtualFile
import java.awt.Component
import java.awt.KeyboardFocusManager
import java.awt.Point
import java.awt.Rectangle
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.KeyStroke
import javax.swing.tree.TreePath

const val defaultRestoreDelay: Int = 500

/** Drops the `_` and `&` mnemonic markers of a menu text. */
fun dropMnemonic(text: String): String = text.replace(Regex("[_&](?=.)"), "")

class LessonSample(val text: String, val startOffset: Int)

/** A sample's text, with the caret where `<caret>` stands (or at the start). */
fun parseLessonSample(code: String): LessonSample = LessonSample(code.replace("<caret>", ""), code.indexOf("<caret>").coerceAtLeast(0))

data class LearningBalloonConfig(val side: Balloon.Position, val width: Int, val duplicateMessage: Boolean = false, val cornerToPointerDistance: Int = -1)

/** The markup the lesson texts use. */
interface LearningDslBase {
  fun strong(text: String): String = "<strong>$text</strong>"
  fun code(text: String): String = "<code>$text</code>"
  fun action(actionId: String): String = "<action>$actionId</action>"
  fun icon(icon: Icon): String = "<icon>${(icon as? PlaceholderIcon)?.path ?: icon}</icon>"
}

/** What a step's runtime part runs against: the project, the editor and its file. */
class TaskRuntimeContext(val project: Project, val editor: Editor) {
  val virtualFile: VirtualFile get() = editor.virtualFile ?: error("The editor has no file")
  val focusOwner: Component? get() = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner

  fun caret(offset: Int) = editor.caretModel.moveToOffset(offset)

  /** Puts the caret at the first place [text] stands. */
  fun caret(text: String) {
    editor.document.text.indexOf(text).takeIf { it >= 0 }?.let(::caret)
  }

  fun setSample(sample: LessonSample, setCaret: Boolean = true) {
    editor.document.setText(sample.text)
    if (setCaret) caret(sample.startOffset)
  }

  /** Runs [runnable] after the step; the plain runner runs it at once. */
  fun taskInvokeLater(modalityState: ModalityState? = null, runnable: () -> Unit) = runnable()
}

class HighlightingOptions {
  var usePulsation: Boolean = false
}

/** Which UI a step highlights and waits for: there is no IDE window here, so nothing is found. */
class HighlightTriggerParametersContext {
  inline fun <reified T : Component> component(noinline finder: TaskRuntimeContext.(T) -> Boolean) {}

  inline fun <reified T : Component> componentPart(noinline finder: TaskRuntimeContext.(T) -> Rectangle?) {}

  fun treeItem(checkPath: TaskRuntimeContext.(JTree, TreePath) -> Boolean) {}

  fun listItem(checkList: TaskRuntimeContext.(Any) -> Boolean) {}
}

/** A step: its texts and its runtime parts (before, typing, checks). */
class TaskContext(val project: Project) : LearningDslBase {
  val texts: MutableList<String> = mutableListOf()
  val runtimeParts: MutableList<TaskRuntimeContext.() -> Unit> = mutableListOf()
  val checks: MutableList<TaskRuntimeContext.() -> Boolean> = mutableListOf()
  var rehighlightPreviousUi: Boolean = false
  var propagateHighlighting: Boolean = true

  fun text(text: String, useBalloon: LearningBalloonConfig? = null) {
    texts += text
  }

  fun before(preparation: TaskRuntimeContext.() -> Unit) {
    runtimeParts += preparation
  }

  /** Types [text] at the caret. */
  fun type(text: String) {
    runtimeParts += { editor.document.insertString(editor.caretModel.offset, text); caret(editor.caretModel.offset + text.length) }
  }

  fun stateCheck(check: TaskRuntimeContext.() -> Boolean) {
    checks += check
  }

  fun timerCheck(delayMillis: Int = 200, check: TaskRuntimeContext.() -> Boolean) {
    checks += check
  }

  fun triggerAndBorderHighlight(): HighlightTriggerParametersContext = HighlightTriggerParametersContext()

  fun triggerAndFullHighlight(options: HighlightingOptions.() -> Unit = {}): HighlightTriggerParametersContext =
    HighlightTriggerParametersContext().also { HighlightingOptions().options() }

  fun restoreByUi(delayMillis: Int = 0, checkByTimer: Int? = null) {}
}

/** The steps of a lesson, in order: tasks with text, and runtime-only steps. */
class LessonContext(val project: Project) : LearningDslBase {
  sealed interface Step

  class TaskStep(val task: TaskContext) : Step

  class RuntimeStep(val block: TaskRuntimeContext.() -> Unit) : Step

  val steps: MutableList<Step> = mutableListOf()

  fun task(content: TaskContext.() -> Unit) {
    steps += TaskStep(TaskContext(project).apply(content))
  }

  fun prepareRuntimeTask(block: TaskRuntimeContext.() -> Unit) {
    steps += RuntimeStep(block)
  }

  fun text(text: String) = task { text(text) }

  fun waitBeforeContinue(delayMillis: Int) {}

  fun actionTask(actionId: String, getText: TaskContext.(actionId: String) -> String) = task { text(getText(actionId)) }
}

fun TaskContext.proceedLink() {}

fun TaskContext.proposeRestoreForInvalidText(needToType: String) {}

fun TaskContext.waitSmartModeStep() {}

fun TaskContext.showBalloonOnHighlightingComponent(message: String, position: Balloon.Position = Balloon.Position.below,
                                                   findAnotherToolbarWithSameActions: ((List<JComponent>) -> JComponent?)? = null) {
  texts += message
}

fun LessonContext.highlightButtonById(actionId: String) = task { }

fun LessonContext.highlightOldDebugActionsToolbar() {}

fun LessonContext.showInvalidDebugLayoutWarning() {}

object LessonUtil {
  val productName: String get() = System.getProperty("idea.product.name", "IDE")

  fun hideStandardToolwindows(project: Project) {}

  fun rawEnter(): String = rawKeyStroke(KeyStroke.getKeyStroke("ENTER"))

  fun rawKeyStroke(keyCode: Int): String = "<raw_shortcut>${java.awt.event.KeyEvent.getKeyText(keyCode)}</raw_shortcut>"

  fun rawKeyStroke(keyStroke: KeyStroke): String = rawKeyStroke(keyStroke.keyCode)

  fun actionName(actionId: String): String = "<strong>$actionId</strong>"

  /** Moves a popup to where the lesson shows it, and answers where it was; there is no popup here. */
  fun adjustPopupPosition(context: TaskRuntimeContext, popupKey: String): Point? = null

  /** Puts a popup back where [adjustPopupPosition] found it; there is no popup here. */
  fun restorePopupPosition(project: Project, popupKey: String, savedLocation: Point?) {}

  fun TaskContext.restoreIfModified(sample: LessonSample?) {}

  fun TaskContext.restoreIfModifiedOrMovedIncorrectly(textToFind: String) {}
}
