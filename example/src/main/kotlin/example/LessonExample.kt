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
import java.nio.file.Files
import training.learn.course.LearningCourse
import training.learn.course.LessonRunner

/**
 * Usage: LessonExample [--packages=<name>,...] [--no-sdk] [--hide-tool-stripes] [--no-main-toolbar]
 * Runs the notebook onboarding lesson through its course, as the features trainer does, on a project
 * in a temporary folder: after the first step the user attaches the demo folder and opens a notebook
 * in it. Prints each step's text, then what the end of the lesson did.
 */
fun main(args: Array<String>) {
  val options = args.associate { it.removePrefix("--").substringBefore('=') to it.substringAfter('=', "") }
  val root = Files.createTempDirectory("lesson")
  System.setProperty("training.learning.projects.path", root.resolve("learning").toString())
  UISettings.getInstance().hideToolStripes = "hide-tool-stripes" in options
  UISettings.getInstance().showNewMainToolbar = "no-main-toolbar" !in options

  val project = Project("lessons", root.toString())
  val sdk = if ("no-sdk" in options) null else Sdk("Python", "python3", "Python 3.11.7")
  sdk?.let { PythonPackageManager.forSdk(project, it).installedPackages += options["packages"].orEmpty().split(',').filter(String::isNotBlank) }
  Module("lessons", project, listOf(VirtualFile(root)), sdk)

  val lesson = LearningCourse.EP_NAME.extensionList.flatMap { it.modules() }.flatMap { it.lessons }.single { it.id == "jupyter.onboarding" }
  val demo = root.resolve("learning/${lesson.module.primaryLanguage!!.contentRootDirectoryName}/dataspell_demo")
  val notebook = demo.resolve("my_notebook.ipynb")
  val editor = Editor(Document(""), VirtualFile(notebook))
  println("lesson: ${lesson.name} in module ${lesson.module.name}")
  val steps = LessonRunner(project, editor).run(lesson) { index ->
    if (index == 0) {
      // The user attaches the demo folder and creates a notebook in it.
      Module("dataspell_demo", project, listOf(VirtualFile(demo)))
      Files.writeString(notebook, "")
      FileEditorManager.getInstance(project).openEditors += TextEditor(VirtualFile(notebook), editor)
    }
  }
  steps.forEachIndexed { i, step -> if (step.texts.isNotEmpty()) println("$i: ${step.texts.joinToString(" / ")}") }
  println("${steps.size} steps")

  println("editor text:\n${editor.document.text}")
  println("feedback: ${PythonLessonsUtil.lastFeedbackData}")
  println("UI settings: hideToolStripes=${UISettings.getInstance().hideToolStripes} showNewMainToolbar=${UISettings.getInstance().showNewMainToolbar}")
  println("notebook editor writable: ${editor.document.isWritable}")
  for (notification in project.getService(NotificationsLog::class.java).notifications) {
    println("notification: ${notification.title}: ${notification.content} [${notification.actions.joinToString { it.templateText ?: "" }}]")
    notification.actions.filterIsInstance<NotificationAction>().forEach { it.actionPerformed(AnActionEvent(DataContext()), notification) }
    println("after its action: modules ${ModuleManager.getInstance(project).modules.map { it.name }}, expired ${notification.isExpired}")
  }
  Logger.loggedErrors.forEach { println("logged error: $it") }
}
