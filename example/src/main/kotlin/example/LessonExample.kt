/*
 * Drives the notebook onboarding lesson end to end in a temporary project, playing the user's
 * part. The options set UI settings and the SDK's installed packages before the lesson starts.
 * LessonRunner then calls back with each step's index and texts. The callback matches phrases in
 * those texts to act as the step expects: attach the demo module, move focus, add the missing
 * package, switch tabs, type cells, toggle a debug session or fix a string. One editor and
 * document serve all steps. Afterwards the program prints the steps, final text, feedback, UI
 * settings, notifications (after running their actions) and logged errors.
 */
package example

import com.intellij.ide.ui.UISettings
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationsLog
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.python.featuresTrainer.ift.PythonLessonsUtil
import com.jetbrains.python.packaging.management.PythonPackageManager
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.scientific.tables.editor.DSTableVirtualFile
import com.intellij.xdebugger.XDebuggerManager
import com.jetbrains.python.packaging.PyPackageManager
import java.awt.DefaultKeyboardFocusManager
import java.awt.KeyboardFocusManager
import java.nio.file.Files
import training.learn.course.LearningCourse
import training.learn.course.LessonRunner

/**
 * Usage: LessonExample [--packages=<name>,...] [--no-sdk] [--hide-tool-stripes] [--no-main-toolbar]
 * Runs the notebook onboarding lesson through its course, as the features trainer does, on a project
 * in a temporary folder: after the first step the user attaches the demo folder and opens a notebook
 * in it, and at each step that waits for the user, the user does what the step asks. Prints each
 * step's text and checks, then what the end of the lesson did.
 */
fun main(args: Array<String>) {
  // Each argument becomes an option with "--" removed. For example, "--packages=numpy,pandas" maps
  // packages to "numpy,pandas". A flag such as "--no-sdk" maps to an empty string, because
  // substringAfter falls back to "" when there is no '='.
  val options = args.associate { it.removePrefix("--").substringBefore('=') to it.substringAfter('=', "") }
  val root = Files.createTempDirectory("lesson")
  // Learning projects are placed under the temporary folder, and the demo folder below is resolved
  // inside that same learning path.
  System.setProperty("training.learning.projects.path", root.resolve("learning").toString())
  UISettings.getInstance().hideToolStripes = "hide-tool-stripes" in options
  UISettings.getInstance().showNewMainToolbar = "no-main-toolbar" !in options

  val project = Project("lessons", root.toString())
  // With --no-sdk the module has no SDK and packages is null, so both package-related branches
  // below do nothing.
  val sdk = if ("no-sdk" in options) null else Sdk("Python", "python3", "Python 3.11.7")
  val packages = sdk?.let { PythonPackageManager.forSdk(project, it).installedPackages }
  // Blank names are dropped, so a missing --packages option, which splits into [""], adds nothing.
  packages?.addAll(options["packages"].orEmpty().split(',').filter(String::isNotBlank))
  Module("lessons", project, listOf(VirtualFile(root)), sdk)

  // single() throws unless exactly one lesson, across all modules of all courses, has this id.
  val lesson = LearningCourse.EP_NAME.extensionList.flatMap { it.modules() }.flatMap { it.lessons }.single { it.id == "jupyter.onboarding" }
  val demo = root.resolve("learning/${lesson.module.primaryLanguage!!.contentRootDirectoryName}/dataspell_demo")
  val notebook = demo.resolve("my_notebook.ipynb")
  // The editor and its empty document exist before the notebook file does. Step 0 later opens this
  // same editor as the notebook's text editor, and all typing goes into it.
  val editor = Editor(Document(""), VirtualFile(notebook))
  println("lesson: ${lesson.name} in module ${lesson.module.name}")
  val editors = FileEditorManager.getInstance(project)
  val document = editor.document
  var missingPackage = ""
  // insert leaves the caret just after the inserted text, so later inserts at the caret continue
  // from there.
  fun insert(offset: Int, text: String) = document.insertString(offset, text).also { editor.caretModel.moveToOffset(offset + text.length) }
  val steps = LessonRunner(project, editor).run(lesson) { index, texts ->
    val text = texts.joinToString(" ")
    // Branches are tried in order and the first matching phrase wins, so a step text containing
    // several phrases triggers only the first matching action.
    when {
      index == 0 -> {
        // The user attaches the demo folder and creates a notebook in it.
        Module("dataspell_demo", project, listOf(VirtualFile(demo)))
        Files.writeString(notebook, "")
        editors.openEditors += TextEditor(VirtualFile(notebook), editor)
      }
      // Enter accepts the name, and the notebook's editor takes the focus.
      "Keep the name" in text -> KeyboardFocusManager.setCurrentKeyboardFocusManager(object : DefaultKeyboardFocusManager() {
        override fun getFocusOwner() = EditorComponentImpl(editor)
      })
      "package is missing" in text -> missingPackage = Regex("<strong>(\\w+)</strong>").find(text)!!.groupValues[1]
      "Wait until the package" in text -> sdk?.let { packages!! += missingPackage; PyPackageManager.getInstance(it).refreshAndGetPackages(true) }
      "open the results in a tab" in text -> editors.selectedFiles = arrayOf(DSTableVirtualFile(demo.resolve("kernel_stats")))
      "Go back to the notebook" in text -> editors.selectedFiles = arrayOf(VirtualFile(notebook))
      "Insert a cell below" in text || "Run Cell and Select Below" in text -> insert(document.text.length, "\n#%%\n")
      // The text is typed at the caret, which is wherever the last insert left it.
      text.startsWith("Choose <code>total_count") -> insert(editor.caretModel.offset, "total_count")
      text.startsWith("Choose <strong>Split Cell") -> insert(editor.caretModel.offset, "#%%\n")
      "start.debugging" in text -> XDebuggerManager.getInstance(project).currentSession = "debugging ${notebook.fileName}"
      "stop.debugging" in text -> XDebuggerManager.getInstance(project).currentSession = null
      // Only the exact quoted value is replaced: 'kernel-python 3.4' becomes 'kernel_python 3.4',
      // and the rest of the text is kept.
      text.startsWith("Replace <code>'kernel-python 3.4'") -> document.setText(document.text.replace("'kernel-python 3.4'", "'kernel_python 3.4'"))
    }
  }
  // Each step prints its texts joined by " / ", and prints its checks only when it has some.
  steps.forEachIndexed { i, step -> println("$i: ${step.texts.joinToString(" / ")}" + if (step.checks.isEmpty()) "" else " checks: ${step.checks}") }
  println("${steps.size} steps")

  println("editor text:\n${editor.document.text}")
  println("feedback: ${PythonLessonsUtil.lastFeedbackData}")
  println("UI settings: hideToolStripes=${UISettings.getInstance().hideToolStripes} showNewMainToolbar=${UISettings.getInstance().showNewMainToolbar}")
  println("notebook editor writable: ${editor.document.isWritable}")
  for (notification in project.getService(NotificationsLog::class.java).notifications) {
    println("notification: ${notification.title}: ${notification.content} [${notification.actions.joinToString { it.templateText ?: "" }}]")
    // Only NotificationAction actions are run, each with an empty data context. The next line
    // shows whether that added modules or expired the notification.
    notification.actions.filterIsInstance<NotificationAction>().forEach { it.actionPerformed(AnActionEvent(DataContext()), notification) }
    println("after its action: modules ${ModuleManager.getInstance(project).modules.map { it.name }}, expired ${notification.isExpired}")
  }
  // Errors logged anywhere during the run are printed last.
  Logger.loggedErrors.forEach { println("logged error: $it") }
}
