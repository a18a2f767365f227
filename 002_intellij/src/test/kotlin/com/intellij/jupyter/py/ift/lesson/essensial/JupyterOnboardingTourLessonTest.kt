/*
 * Runs the Jupyter onboarding tour lesson through a LessonRunner on an in-memory project rooted in
 * a temporary folder, with the learning projects path moved under that folder. The run helper sets
 * up an SDK with the chosen packages, a main module and an older module on the demo folder. At
 * step 0 it acts as the user, attaching the demo folder and opening the notebook. The tests then
 * check the preparation, the texts of the steps, and what the lesson's end does with the attached
 * folder.
 */
package com.intellij.jupyter.py.ift.lesson.essensial

import com.intellij.ide.ui.UISettings
import com.intellij.jupyter.py.ift.getLearningModulePath
import com.intellij.notification.Notification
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
import com.jetbrains.python.packaging.PyPackageManager
import com.jetbrains.python.packaging.management.PythonPackageManager
import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import training.learn.course.IftModule
import training.learn.course.LearningCourse
import training.learn.course.LessonRunner
import training.learn.course.RunStep
import training.util.LessonEndInfo

class JupyterOnboardingTourLessonTest {
  @TempDir
  lateinit var root: Path

  /**
   * The lesson is found through the registered learning courses, and there must be exactly one
   * lesson across all their modules.
   */
  private val lesson = LearningCourse.EP_NAME.extensionList.flatMap { it.modules() }.flatMap { it.lessons }.single() as JupyterOnboardingTourLesson
  private val project by lazy { Project("lessons", root.toString()) }
  /**
   * Resolved on each access, so it follows the learning projects path that the run helper sets.
   */
  private val demo get() = getLearningModulePath(lesson.module.primaryLanguage!!)
  private val editor by lazy { Editor(Document(""), VirtualFile(demo.resolve("my_notebook.ipynb"))) }
  private val notifications get() = project.getService(NotificationsLog::class.java).notifications
  private var sdk: Sdk? = null
  private var settingsDuringLesson: Boolean? = null

  /** Runs the lesson; after its first step the user attaches the demo folder [attachments] times and opens the notebook. */
  private fun run(packages: List<String>? = listOf("pandas", "matplotlib"), hideToolStripes: Boolean = false, attachments: Int = 1): List<RunStep> {
    // Must be set before the lesson prepares its files, so that they land under the temporary
    // root.
    System.setProperty("training.learning.projects.path", root.resolve("learning").toString())
    UISettings.getInstance().hideToolStripes = hideToolStripes
    // When packages is null no SDK is made, and the main module gets none.
    sdk = packages?.let { Sdk("Python", "python3", "3.11").also { sdk -> PythonPackageManager.forSdk(project, sdk).installedPackages += it } }
    Module("main", project, listOf(VirtualFile(root)), sdk)
    // An older module on the demo folder, which the preparation is expected to detach.
    Module("earlier", project, listOf(VirtualFile(demo)))
    return LessonRunner(project, editor).run(lesson) { index, _ ->
      if (index == 2) settingsDuringLesson = UISettings.getInstance().hideToolStripes
      if (index == 0) {
        // Attaching more than once gives several modules on the same folder; the test with two
        // attachments shows that the end then does nothing.
        repeat(attachments) { Module("dataspell_demo", project, listOf(VirtualFile(demo))) }
        FileEditorManager.getInstance(project).openEditors += TextEditor(VirtualFile(demo), editor)
      }
    }
  }

  private fun List<RunStep>.text() = joinToString("\n") { it.texts.joinToString(" ") }

  @Test
  fun `preparing refreshes packages, detaches the old module and copies fresh files`() {
    Files.createDirectories(root.resolve("learning/PyCharmLearningProject")).resolve("stale.txt").also { Files.writeString(it, "") }
    val steps = run(packages = listOf("pandas"))
    assertEquals(listOf("pandas"), PyPackageManager.getInstance(sdk!!).packages!!.map { it.name })
    assertFalse(ModuleManager.getInstance(project).modules.any { it.name == "earlier" })
    // The learning project folder is emptied before the fresh files are copied in.
    assertFalse(Files.exists(root.resolve("learning/PyCharmLearningProject/stale.txt")))
    assertTrue(Files.exists(demo.resolve("data/libraries_by_python_version.csv")))
    // Install steps appear only for packages the SDK lacks.
    assertFalse(steps.text().contains("<strong>pandas</strong> package is missing"))
    assertTrue(steps.text().contains("<strong>matplotlib</strong> package is missing"))
  }

  @Test
  fun `without an SDK both install steps stay and the error is logged`() {
    val steps = run(packages = null)
    assertTrue(steps.text().contains("<strong>pandas</strong> package is missing") && steps.text().contains("<strong>matplotlib</strong> package is missing"))
    assertTrue(Logger.loggedErrors.contains("Python SDK is not configured"))
    // With no SDK, the feedback records `none` as the interpreter.
    assertEquals("none", PythonLessonsUtil.lastFeedbackData!!.usedInterpreter)
  }

  @Test
  fun `the steps come in order, the settings step only when the UI needs it`() {
    val steps = run()
    // Steps 1 and 2 carry no text when the tool window bars are already shown.
    assertEquals(listOf(emptyList<String>(), emptyList()), steps.subList(1, 3).map { it.texts })
    assertTrue(steps.first { it.texts.isNotEmpty() }.texts.first().startsWith("Let's take a tour"))
    assertEquals("The <code>dataspell_demo</code> folder stays attached; you can detach it from the project view.", steps.last().texts.single())
    assertFalse(steps.text().contains("package is missing"))
    assertTrue(editor.document.text.startsWith("#%%\nimport pandas as pd"))
    val withSettings = run(hideToolStripes = true)
    assertEquals(steps.size, withSettings.size)
    // With the bars hidden, step 1 asks for them, yet the number of steps stays the same.
    assertTrue(withSettings[1].texts.single().startsWith("The tour needs the tool window bars"))
    // The bars are shown while the lesson runs, and the user's setting is restored once it ends.
    assertEquals(false, settingsDuringLesson)
    assertTrue(UISettings.getInstance().hideToolStripes)
  }

  @Test
  fun `the end makes the attached folder read-only and offers to detach it`() {
    run()
    // The feedback records the SDK's version.
    assertEquals("3.11", PythonLessonsUtil.lastFeedbackData!!.usedInterpreter)
    assertFalse(editor.document.isWritable)
    val notification: Notification = notifications.single()
    val detach = notification.actions.single() as DetachLearningDirectoryAction
    // Running the notification's detach action removes the demo module and expires the
    // notification.
    detach.actionPerformed(AnActionEvent(DataContext()), notification)
    assertFalse(ModuleManager.getInstance(project).modules.any { it.name == "dataspell_demo" })
    assertTrue(notification.isExpired)
  }

  @Test
  fun `with two attached folders the end does nothing more`() {
    run(attachments = 2)
    assertTrue(editor.document.isWritable)
    assertTrue(notifications.isEmpty())
  }

  @Test
  fun `a module with no language ends with an error`() {
    // A lesson whose module has no language logs an error at its end.
    val orphan = JupyterOnboardingTourLesson().also { IftModule("none", "none", null, listOf(it)) }
    orphan.onLessonEnd(project, LessonEndInfo(true, 0, 0))
    assertTrue(Logger.loggedErrors.last().contains("no language support"))
  }
}
