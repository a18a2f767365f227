/*
 * Drives an interactive onboarding lesson for Jupyter notebooks. The user attaches a demo
 * directory, creates a notebook and runs cells, installs any missing packages, completes code and
 * splits a cell. They then find an action through search and debug a function before fixing it.
 * prepare checks which packages are absent, detaches any earlier learning module and rebuilds the
 * learning content directory from fresh copies. lessonContent adds the task groups in a fixed
 * order, and later groups depend on editor state left by earlier ones, such as the cell count and
 * the typed code. Mutable fields carry the install flags, the saved UI preferences, the popup
 * location and the notebook name between phases, and onLessonEnd restores or clears them.
 */
package com.intellij.jupyter.py.ift.lesson.essensial

import com.intellij.icons.AllIcons
import com.intellij.ide.IdeBundle
import com.intellij.ide.actions.searcheverywhere.SearchEverywhereUI
import com.intellij.ide.ui.UISettings
import com.intellij.ide.util.gotoByName.GotoActionModel
import com.intellij.idea.ActionsBundle
import com.intellij.jupyter.core.core.impl.actions.run.NotebookRunAllBelowAction
import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.jupyter.core.jupyter.JupyterBundle
import com.intellij.jupyter.py.debugger.JupyterDebugAction
import com.intellij.jupyter.py.ift.DsLessonsBundle
import com.intellij.jupyter.py.ift.getLearningModulePath
import com.intellij.jupyter.py.ift.setEditorWithLearningFileAsRO
import com.intellij.notebooks.ui.editor.actions.command.mode.NotebookEditorMode
import com.intellij.notebooks.ui.editor.actions.command.mode.setMode
import com.intellij.notebooks.visualization.NotebookCellLines
import com.intellij.notebooks.visualization.NotebooksVisualizationIcons
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.actionSystem.impl.ActionMenu
import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import com.intellij.openapi.application.invokeAndWaitIfNeeded
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.editor.ScrollType
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.guessModuleDir
import com.intellij.openapi.roots.ui.configuration.actions.ModuleDeleteProvider
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.wm.impl.status.TextPanel
import com.intellij.platform.AttachProjectAction
import com.intellij.python.featuresTrainer.ift.PythonLessonsBundle
import com.intellij.python.featuresTrainer.ift.PythonLessonsUtil
import com.intellij.scientific.tables.editor.DSTableVirtualFile
import com.intellij.toolWindow.StripeButton
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.IdeUICustomization
import com.intellij.ui.UIBundle
import com.intellij.ui.components.fields.ExtendableTextField
import com.intellij.ui.components.panels.NonOpaquePanel
import com.intellij.ui.tabs.impl.TabLabel
import com.intellij.util.io.createDirectories
import com.intellij.util.io.delete
import com.intellij.xdebugger.XDebuggerManager
import com.jetbrains.python.PyBundle
import com.jetbrains.python.packaging.PyPackageManager
import com.jetbrains.python.sdk.pythonSdk

import java.awt.Point
import java.awt.Rectangle
import java.awt.event.KeyEvent
import kotlin.jvm.internal.Ref
import java.nio.file.Files
import java.nio.file.Path

import javax.swing.JComponent

import org.intellij.images.ui.ImageComponent
import org.intellij.lang.annotations.Language
import org.jetbrains.annotations.Nls

import training.dsl.LearningBalloonConfig
import training.dsl.LessonContext
import training.dsl.LessonUtil
import training.dsl.LessonUtil.restoreIfModified
import training.dsl.LessonUtil.restoreIfModifiedOrMovedIncorrectly
import training.dsl.TaskContext
import training.dsl.TaskRuntimeContext
import training.dsl.defaultRestoreDelay
import training.dsl.dropMnemonic
import training.dsl.highlightButtonById
import training.dsl.highlightOldDebugActionsToolbar
import training.dsl.parseLessonSample
import training.dsl.proceedLink
import training.dsl.proposeRestoreForInvalidText
import training.dsl.showBalloonOnHighlightingComponent
import training.dsl.showInvalidDebugLayoutWarning
import training.dsl.waitSmartModeStep
import training.lang.LangSupport
import training.learn.course.KLesson
import training.learn.course.LessonProperties
import training.learn.lesson.general.run.clearBreakpoints
import training.learn.lesson.general.run.toggleBreakpointTask
import training.project.ProjectUtils
import training.ui.LearningUiHighlightingManager
import training.ui.getFeedbackProposedPropertyName
import training.util.LessonEndInfo
import training.util.getActionById
import training.util.iftNotificationGroup
import training.util.learningToolWindow

class JupyterOnboardingTourLesson : KLesson("jupyter.onboarding", DsLessonsBundle.message("jupyter.onboarding.lesson.name", LessonUtil.productName)) {
  /**
   * Set only on the first entry to the search-everywhere task, so a repeated task keeps the
   * original location; onLessonEnd restores it and resets it to null.
   */
  private var backupPopupLocation: Point? = null

  /**
   * Subdirectory of the learning content root that the user attaches and where the notebook is
   * created; also shown in messages and in the cleanup notification.
   */
  private val attachDirectoryName = "dataspell_demo"

  /**
   * First cell of the sample: it becomes the editor text in firstCellTasks, and restoreIfModified
   * compares against it while the user runs the cell.
   */
  private val oneCellCode = """
#%%
import pandas as pd

kernel_stats = pd.read_csv('data/libraries_by_python_version.csv')
kernel_stats
  """.trimIndent()

  /**
   * Both flags are set in prepare from the interpreter's package list; when a flag is false its
   * install task group is left out of the lesson.
   */
  private var installPandasTasksRequired: Boolean = true
  private var installMatplotlibTasksRequired: Boolean = true

  /**
   * Throws IllegalStateException when the module has no primary language, so prepare,
   * learningContentRoot and getLearningModule fail in that case; onLessonEnd checks the language
   * itself so that it only logs and returns.
   */
  private val languageSupport: LangSupport
    get() = module.primaryLanguage ?: error("No language specified for the module of onboarding tour")

  private val learningContentRoot: Path
    get() = ProjectUtils.getLearningProjectsPath().resolve(languageSupport.contentRootDirectoryName)

  /**
   * Always false, so prepare always detaches a previous learning module.
   */
  private val skipStartForDebug: Boolean
    get() = false

  private val uiSettings: UISettings
    get() = UISettings.getInstance()

  /**
   * Holds "undefined" until the first runtime task stores the SDK version string, or "none"
   * without an SDK; it is passed to the feedback data at lesson end.
   */
  private var usedInterpreterAtStart: String = "undefined"

  /**
   * A missing SDK counts as "not installed" (after logging), so the install tasks are then
   * included; with several names the result is true only when every name is absent, and an empty
   * list gives true.
   */
  private fun packageIsNotInstalled(project: Project, packageNames: List<String>): Boolean {
    val sdk = project.pythonSdk
    if (sdk == null) {
      logger<JupyterOnboardingTourLesson>().error("Python SDK is not configured")
      return true
    }
    val pm = PyPackageManager.getInstance(sdk)
    return packageNames.all { packName -> noPackage(pm, packName) }
  }

  /**
   * Overwritten only when checkUiSettings has to change the settings; the defaults equal the
   * forced values, so restoring them in onLessonEnd also leaves stripes shown and the main toolbar
   * on.
   */
  private var hideToolStripesPreference: Boolean = false
  private var showMainToolbarPreference: Boolean = true

  internal val notebookDefaultName: String = "my_notebook"
  /**
   * Starts as the default name and is replaced by the real file name once the notebook editor
   * opens, because the user may type another name; the return-to-editor check compares against it.
   */
  internal var notebookName: String = notebookDefaultName

  override val properties: LessonProperties = LessonProperties(true, false)

  /**
   * Task groups run in this order because each one places the caret or checks text that the
   * previous group left in the notebook.
   */
  override val lessonContent: LessonContext.() -> Unit = {
    prepareRuntimeTask {
      // Recorded before anything else in the lesson runs, so the feedback reports the interpreter
      // the user had at the start.
      usedInterpreterAtStart = project.pythonSdk?.versionString ?: "none"

      LessonUtil.hideStandardToolwindows(project)
    }

    clearBreakpoints()

    checkUiSettings()
    workspaceTasks()
    firstCellTasks()
    secondCellTasks()
    thirdCellTasks()
    debugAndFixTasks()
    addFinishInformers()
  }

  /**
   * Switches the notebook editor to edit mode before the framework moves the caret, the same step
   * jupyterCaret performs for the lesson's own caret moves.
   */
  override fun beforeCaretApplied(editor: Editor) {
    editor.setMode(NotebookEditorMode.EDIT)
  }

  /**
   * Package checks and the module detach run on the UI thread through invokeAndWaitIfNeeded, since
   * the detach is a write action; the directory is rebuilt afterwards so the lesson always starts
   * from unmodified sample files.
   */
  override fun prepare(project: Project) {
    // Refreshes the cached package list so the checks below see packages installed since the last
    // lesson run.
    project.pythonSdk?.let { PyPackageManager.getInstance(it).refreshAndGetPackages(false) }
    invokeAndWaitIfNeeded {
      installPandasTasksRequired = packageIsNotInstalled(project, listOf("pandas"))
      installMatplotlibTasksRequired = packageIsNotInstalled(project, listOf("matplotlib"))

      if (!skipStartForDebug) {
        detachLearningModule(project)
      }

    }
    val learningDataPath = learningContentRoot
    // Deletes recursively, so files the user changed in a previous run are dropped before the
    // fresh copy.
    if (Files.exists(learningDataPath)) {
      learningDataPath.delete(true)
    }
    learningDataPath.createDirectories()
    languageSupport.copyLearningProjectFiles(learningDataPath.toFile())
  }

  /**
   * Does nothing unless exactly one module has the learning path as its root.
   */
  internal fun detachLearningModule(project: Project) {
    val module = getLearningModule(project) ?: return

    runWriteAction {
      ModuleDeleteProvider.detachModules(project, arrayOf(module))
    }
  }

  /**
   * Compares each module's guessed root directory with the learning module path; returns null when
   * nothing matches and also when two or more modules match, so an ambiguous project is left
   * alone.
   */
  private fun getLearningModule(project: Project): Module? {
    val modules = ModuleManager.getInstance(project).modules
    val learningModulePath = getLearningModulePath(languageSupport)
    var learningModule: Module? = null
    for (module in modules) {
      val contentRoot = try {
        // Directories without an NIO path cannot match, so they are treated as having no root.
        module.guessModuleDir()?.toNioPath()
      }
      catch (_: UnsupportedOperationException) {
        // The module directory has no NIO path
        null
      }

      // Example: modules A and B both rooted at the learning path; A is stored, then B hits the
      // early return and the result is null.
      if (contentRoot == learningModulePath) {
        // More than one matching module: none is chosen
        if (learningModule != null) return null
        learningModule = module
      }
    }
    return learningModule
  }

  /**
   * When the tool stripes are hidden or the new main toolbar is off, the lesson explains the
   * change and then forces both settings; the saved values let onLessonEnd put the user's
   * preferences back.
   */
  private fun LessonContext.checkUiSettings() {
    showInvalidDebugLayoutWarning()

    // Preferences are saved only in this branch; otherwise the fields keep their defaults.
    if (uiSettings.hideToolStripes || !uiSettings.showNewMainToolbar) {
      task {
        text(DsLessonsBundle.message("jupyter.onboarding.change.ui.settings"))
        proceedLink()
      }
      prepareRuntimeTask {
        hideToolStripesPreference = uiSettings.hideToolStripes
        showMainToolbarPreference = uiSettings.showNewMainToolbar
        // fireUISettingsChanged is needed for the changed fields to reach the open UI.
        uiSettings.hideToolStripes = false
        uiSettings.showNewMainToolbar = true
        uiSettings.fireUISettingsChanged()
      }
    }
    else {
      task { }
      task { }
    }
  }

  /**
   * The cleanup text names the attached directory so the user knows what the detach notification
   * refers to.
   */
  private fun LessonContext.addFinishInformers() {
    text(DsLessonsBundle.message("jupyter.onboarding.congratulations"))

    text(DsLessonsBundle.message("jupyter.onboarding.cleaunup.informer", code(attachDirectoryName)))
  }

  /**
   * Guides the user from the project view through attaching the demo directory to naming a new
   * notebook; each step ends when the expected UI element appears.
   */
  private fun LessonContext.workspaceTasks() {
    task {
      // The new UI shows the project view as an ActionButton and the old UI as a StripeButton, so
      // a different component type is awaited in each.
      if (ExperimentalUI.isNewUI()) {
        triggerAndBorderHighlight()
          .component<ActionButton>(ProjectViewStripeDetection())
      }
      else {
        triggerAndFullHighlight { usePulsation = true }
          .component<StripeButton>(ProjectStripeButtonDetection())
      }
    }

    task {
      val projectViewTitle = IdeUICustomization.getInstance().getProjectViewTitle(project)

      text(DsLessonsBundle.message("jupyter.onboarding.intro"))

      text(DsLessonsBundle.message("jupyter.onboarding.balloon.workspace.view", strong(projectViewTitle)),
           LearningBalloonConfig(Balloon.Position.atRight, 0))

      // The detection receives the action itself, so only the toolbar button bound to the
      // "AddDirectory" action is highlighted.
      val attachDirectoryAction = getActionById("AddDirectory")

      triggerAndFullHighlight()
        .component<ActionButton>(AttachDirectoryButtonDetection(attachDirectoryAction))

      restoreByUi()
    }

    task {
      before {
        // Puts the demo directory path on the project so the attach dialog can preselect it;
        // onLessonEnd clears the key. A missing directory is only logged, and the task still runs.
        val directoryPathToChoose = learningContentRoot.resolve(attachDirectoryName)
        if (!Files.exists(directoryPathToChoose)) {
          logger<TaskRuntimeContext>().error("No $attachDirectoryName directory found in $directoryPathToChoose")
        }
        else {
          project.putUserData(AttachProjectAction.TO_SELECT_KEY, directoryPathToChoose)
        }
      }
      text(DsLessonsBundle.message("jupyter.onboarding.balloon.attach.button", strong(attachDirectoryName)),
           LearningBalloonConfig(Balloon.Position.below, 0, true, cornerToPointerDistance = 200))
      detectDirectoryUi()

      restoreByUi()
    }

    task {
      detectDirectoryUi()
    }

    // Mnemonics are dropped so the text matches both the visible menu label and the balloon
    // message.
    val newGroupName = dropMnemonic(ActionsBundle.message("group.WeighingNewGroup.text"))
    val jupyterNotebookItemName = JupyterBundle.message("action.JupyterCreateFileAction.text")

    task {
      text(DsLessonsBundle.message("jupyter.onboarding.balloon.add.notebook", strong(attachDirectoryName), strong("$newGroupName | $jupyterNotebookItemName")),
           LearningBalloonConfig(Balloon.Position.atRight, 0, true))
      triggerAndFullHighlight { usePulsation = true }
        .component<ActionMenu>(MenuStartsWithDetection(newGroupName))

      restoreByUi()
    }

    task {
      triggerAndFullHighlight { usePulsation = true }
        .component { ui: ActionMenuItem -> ui.text == jupyterNotebookItemName }
      restoreByUi()
    }

    task {
      // Matches the name field while it is empty or still holds the default name; restore is also
      // checked by a 100 ms timer, so leaving the dialog is noticed without another UI event.
      triggerAndBorderHighlight().component { ui: ExtendableTextField -> ui.text.isEmpty() || ui.text == notebookDefaultName }

      restoreByUi(delayMillis = defaultRestoreDelay, checkByTimer = 100)
    }

    task {
      // Shows the learning tool window again, because opening the file dialog can leave it hidden
      // while the name is entered.
      before {
        learningToolWindow(project)?.show()
      }

      text(DsLessonsBundle.message("jupyter.onboarding.notebook.name", strong(notebookDefaultName), LessonUtil.rawEnter()))

      // Finishes when keyboard focus moves into an editor component, which happens after Enter
      // creates and opens the notebook.
      stateCheck {
        focusOwner is EditorComponentImpl
      }

      restoreByUi(delayMillis = defaultRestoreDelay)
    }

    prepareRuntimeTask {
      // Runs once the notebook is open, so virtualFile is the created notebook and its name
      // replaces the default.
      notebookName = virtualFile.name
    }
  }

  /**
   * Matches a tree row at least one level below the root whose first path element below the root
   * contains the directory name; since the check is contains, a name such as "dataspell_demo_copy"
   * also matches.
   */
  private fun TaskContext.detectDirectoryUi() {
    triggerAndBorderHighlight()
      .treeItem { _, path -> path.pathCount >= 2 && path.getPathComponent(1).toString().contains(attachDirectoryName) }
  }

  private fun LessonContext.firstCellTasks() {
    // Gives the newly opened notebook editor time to settle before the sample is written into it.
    waitBeforeContinue(500)

    val sampleOne = parseLessonSample(oneCellCode)
    prepareRuntimeTask {
      setSample(sampleOne, false)
      // Caret placement is deferred until no modal dialog is showing, so it applies to the
      // notebook editor and not to a dialog.
      taskInvokeLater(ModalityState.nonModal()) {
        caret("kernel_stats")
      }
    }

    installPandasTasks()

    task {
      // Running the cell is detected by the open-result-in-tab button appearing for the output,
      // not by the action call.
      text(DsLessonsBundle.message("jupyter.onboarding.run.first.sample", action("NotebookRunCellAction")))
      val needToFindButton = getActionById("DS.OpenResultInNewTab")
      triggerAndFullHighlight().component<ActionButton>(NeedToFindButtonDetection(needToFindButton))
      restoreIfModified(sampleOne)
    }

    task {
      rehighlightPreviousUi = true
      text(DsLessonsBundle.message("jupyter.onboarding.open.results.in.tab", icon(AllIcons.Ide.External_link_arrow)))
      // Requires exactly one selected file that is a table view; with a split editor showing two
      // files, singleOrNull gives null and the check fails.
      stateCheck {
        val selectedFiles = FileEditorManager.getInstance(project).selectedFiles
        selectedFiles.singleOrNull() is DSTableVirtualFile
      }
      restoreIfModified(sampleOne)
    }

    task {
      // The detection receives the lesson itself, so it can use the notebookName field captured
      // earlier.
      triggerAndFullHighlight().component<TabLabel>(NotebookTabDetection(this@JupyterOnboardingTourLesson))
    }

    task {
      text(DsLessonsBundle.message("jupyter.onboarding.return.to.editor"))
      stateCheck {
        FileEditorManager.getInstance(project).selectedFiles.singleOrNull()?.name == notebookName
      }
      propagateHighlighting = false
    }

    highlightButtonById("JupyterToolbar.AddActionsPopup")

    task {
      restoreIfModified(sampleOne)
      text(DsLessonsBundle.message("jupyter.onboarding.insert.second.cell",
                                   action("NotebookInsertCellBelowAction"), icon(AllIcons.General.Add), LessonUtil.actionName("JupyterAddCodeCellAction")))
      // The sample holds one cell, so a second interval appears only after the user inserts a
      // cell; any other count keeps the task waiting.
      stateCheck {
        NotebookCellLines.get(editor).intervals.size == 2
      }
    }

    // Clears the toolbar highlight that highlightButtonById left before the next cell's tasks
    // start.
    prepareRuntimeTask {
      LearningUiHighlightingManager.clearHighlights()
    }
  }


  private fun LessonContext.installPandasTasks() {
    // Checked while the task list is built, so with pandas already present no install steps are
    // added.
    if (!installPandasTasksRequired) return

    prepareRuntimeTask {
      // Puts the caret inside the word pandas on the import line so the intention list offers to
      // install that package.
      jupyterCaret("ndas as pd")
    }

    installPackageTasks("pandas",
                        DsLessonsBundle.message("jupyter.onboarding.install.pandas", strong("pandas"), code("pandas"), action("ShowIntentionActions")))
  }

  /**
   * Takes the user from the install intention through confirmation to waiting for the package. The
   * last check polls the interpreter until packageIsNotInstalled returns false, then waits for
   * indexing.
   */
  private fun LessonContext.installPackageTasks(packageName: String, @Language("HTML") @Nls installDescriptionMessage: String) {
    task {
      text(installDescriptionMessage)

      // Uses the same bundle text as the inspection's fix, so the list item is found by its
      // visible label.
      val installLinkName = PyBundle.message("python.unresolved.reference.inspection.install.package", packageName)
      triggerAndBorderHighlight().listItem { item -> item.toString().contains(installLinkName) }
      restoreIfModifiedOrMovedIncorrectly(packageName)
    }
    task {
      val installingMessage = PyBundle.message("python.packaging.progress.text.installing.specific.package", packageName)
      text(DsLessonsBundle.message("jupyter.onboarding.confirm.package.installation", LessonUtil.rawEnter()))
      // The installing progress text in the status bar shows that the user confirmed with Enter.
      triggerAndBorderHighlight().component<TextPanel>(InstallingMessageDetection(installingMessage))

      restoreByUi(delayMillis = defaultRestoreDelay)
    }

    task {
      text(DsLessonsBundle.message("jupyter.onboarding.wait.pandas.installation"))

      timerCheck {
        !packageIsNotInstalled(project, listOf(packageName))
      }
    }

    waitUntilInstallIsDone()
  }

  private fun LessonContext.secondCellTasks() {
    // Waits for the previous cell's state to settle before new text is typed.
    waitBeforeContinue(1000)

    task {
      // The empty key is left on purpose for the completion task: the caret is placed between its
      // quotes and total_count is inserted there.
      type("""
        import matplotlib.pyplot as plt

        plt.pie(kernel_stats[''], labels=kernel_stats['library'])
      """.trimIndent())
    }

    installMatplotlibTasks()

    prepareRuntimeTask {
      LearningUiHighlightingManager.clearHighlights()
      // The caret lands right after the opening quote of the empty key, where completion is
      // invoked.
      jupyterCaret("'], labels=")
    }

    task {
      text(DsLessonsBundle.message("jupyter.onboarding.second.cell.intro"))

      text(DsLessonsBundle.message("jupyter.onboarding.start.completion", code("total_count"), action("CodeCompletion")))
      triggerAndBorderHighlight().listItem { item -> item.toString().contains("total_count") }
      proposeRestoreForInvalidText("total_count")
    }

    task {
      text(DsLessonsBundle.message("jupyter.onboarding.finish.completion", code("total_count"), action("EditorChooseLookupItem")))
      stateCheck {
        // Succeeds only when the completed key is exactly total_count inside kernel_stats, so
        // another completion item keeps the task open.
        editor.document.text.contains("kernel_stats['total_count']")
      }
      restoreByUi()
    }

    task {
      // The shared reference carries the rectangle from the runtime before block to the detection
      // created while the lesson is built.
      val rectangle = Ref.ObjectRef<Rectangle>()
      before {
        val charsSequence = editor.document.charsSequence
        val startOffset = charsSequence.indexOf("import matplotlib")
        val endMarker = "labels=kernel_stats['library'])"
        val endOffset = charsSequence.indexOf(endMarker) + endMarker.length
        val startPoint = editor.offsetToXY(startOffset)
        val endPoint = editor.offsetToXY(endOffset)
        // Covers the typed cell with 3 px of padding on each side and one extra line height so the
        // last line is included. Example: start (40,100), end (400,140), line height 20 gives
        // Rectangle(37,100,366,60).
        rectangle.element = Rectangle(startPoint.x - 3, startPoint.y,
                              endPoint.x - startPoint.x + 6, endPoint.y - startPoint.y + editor.lineHeight)
      }
      triggerAndBorderHighlight().componentPart<EditorComponentImpl>(EditorRectangleDetection(rectangle))
    }

    highlightButtonById("NotebookRunCellSelectBelowAction")

    val runAndInsertText = dropMnemonic(JupyterBundle.message("action.NotebookRunCellSelectBelowAction.text"))

    // Ends when the run-and-select-below action runs; the next task then waits for the rendered
    // plot image.
    actionTask("NotebookRunCellSelectBelowAction") {
      DsLessonsBundle.message("jupyter.onboarding.run.and.select.below", strong(runAndInsertText), icon(NotebooksVisualizationIcons.Actions.RunAndSelect), action(it))
    }

    task {
      triggerAndBorderHighlight().component<ImageComponent>(ImageComponentDetection())
    }
  }

  private fun LessonContext.installMatplotlibTasks() {
    // Checked while the task list is built, so with matplotlib already present no install steps
    // are added.
    if (!installMatplotlibTasksRequired) return

    prepareRuntimeTask {
      jupyterCaret("plotlib.pyplot as plt")
    }

    installPackageTasks("matplotlib", DsLessonsBundle.message("jupyter.onboarding.install.matplotlib", strong("matplotlib"), action("ShowIntentionActions")))
  }

  private fun LessonContext.thirdCellTasks() {

    task {
      // The two keys differ (hyphen versus underscore), which the debugging section later has the
      // user find and fix.
      type("""
        def average_for_34_and_35(r):
          return (r['kernel-python 3.4'] + r['kernel_python 3.5']) / 2

        kernel_stats.apply(average_for_34_and_35, axis=1)
      """.trimIndent())
    }

    task {
      val startPoint = Ref.ObjectRef<Point>()
      before {
        val charsSequence = editor.document.charsSequence
        // One character before the call, so the start point lies at the end of the previous line
        // and the highlight begins above the call.
        val startOffset = charsSequence.indexOf("kernel_stats.apply") - 1
        startPoint.element = editor.offsetToXY(startOffset)
      }
      triggerAndBorderHighlight().componentPart<EditorComponentImpl>(EditorRectangleFromStartPointDetection(startPoint))
    }

    val splitItemText = dropMnemonic(JupyterBundle.message("action.NotebookSplitCellAction.text"))

    task {
      before {
        // The caret sits at the start of the call line, so splitting the cell puts the call into
        // its own new cell.
        jupyterCaret("kernel_stats.apply")
      }

      text(DsLessonsBundle.message("jupyter.onboarding.third.cell.intro"))
      text(DsLessonsBundle.message("jupyter.onboarding.right.click.for.split", strong(splitItemText)))
      triggerAndFullHighlight { usePulsation = true }
        .component<ActionMenuItem>(MnemonicMenuItemDetection(splitItemText))
    }

    actionTask("NotebookSplitCellAction") {
      restoreByUi()
      DsLessonsBundle.message("jupyter.onboarding.apply.split", strong(splitItemText))
    }

    task {
      before {
        // Moves the caret back into the function cell so the run-below action found next starts
        // from that cell.
        jupyterCaret("def average_for_34_and_35(r)")
      }
      text(DsLessonsBundle.message("jupyter.onboarding.invoke.search.everywhere", LessonUtil.rawKeyStroke(KeyEvent.VK_SHIFT)))
      triggerAndBorderHighlight().component<ExtendableTextField>(SearchEverywhereFieldDetection())
    }

    task {
      before {
        // The popup position is adjusted and saved once only, so a restarted task cannot overwrite
        // the saved original.
        if (backupPopupLocation == null) {
          backupPopupLocation = LessonUtil.adjustPopupPosition(this, "search.everywhere.popup")
        }
      }
      text(DsLessonsBundle.message("jupyter.onboarding.start.typing.run.below",
                                   strong(IdeBundle.message("searcheverywhere.accessible.name")), strong("run below")))
      // Unwraps the search result to the action it stands for; any other item type yields null at
      // some step and is not matched.
      triggerAndBorderHighlight().listItem { item ->
        val node = item as? GotoActionModel.MatchedValue
        val actionWrapper = node?.value as? GotoActionModel.ActionWrapper
        val action = actionWrapper?.action
        action is NotebookRunAllBelowAction
      }
    }

    actionTask("NotebookRunAllBelowAction") {
      DsLessonsBundle.message("jupyter.onboarding.press.run.below", LessonUtil.rawEnter(), strong("run"), strong("below"))
    }
  }

  private fun LessonContext.debugAndFixTasks() {
    task {
      text(DsLessonsBundle.message("jupyter.onboarding.debug.introduction"))
      proceedLink()
    }

    // Updated at runtime and read lazily by the provider lambda below, so the breakpoint goes on
    // the line found in the current text, not at (0, 0).
    var breakpointLogicalPosition = LogicalPosition(0, 0)
    prepareRuntimeTask {
      val text = editor.document.text
      // The return line of the function is where the breakpoint is placed; the caret is moved
      // there in edit mode so the user sees it.
      val indexToPutBreakpoint = text.indexOf("return (r[")
      breakpointLogicalPosition = editor.offsetToLogicalPosition(indexToPutBreakpoint)
      editor.setMode(NotebookEditorMode.EDIT)
      caret(indexToPutBreakpoint)
    }

    // Ignores the line number and returns the same range for every line.
    val textRangeProvider = { _: Int -> 5..28 }
    toggleBreakpointTask(null, { breakpointLogicalPosition }, false, textRangeProvider) {
      text(PythonLessonsBundle.message("python.onboarding.balloon.click.here"), LearningBalloonConfig(Balloon.Position.below, 0, false))
      text(PythonLessonsBundle.message("python.onboarding.toggle.breakpoint.2"))
    }

    // The action id is taken from the debug action's class name and used both to highlight its
    // button and to wait for its run.
    val debugActionId = JupyterDebugAction::class.java.simpleName
    highlightButtonById(debugActionId)
    prepareRuntimeTask {
      // The first debug run is started from the cell with the function definition; the second,
      // below, is started from the cell with the apply call.
      jupyterCaret("def average_for_34_and_35(r)")
    }

    text(DsLessonsBundle.message("jupyter.onboarding.debugging.workflow.description"))

    actionTask(debugActionId) {
      showBalloonOnHighlightingComponent(PythonLessonsBundle.message("python.onboarding.balloon.start.debugging"), Balloon.Position.below)
      PythonLessonsBundle.message("python.onboarding.start.debugging", icon(AllIcons.Actions.StartDebugger))
    }

    highlightButtonById(debugActionId)
    prepareRuntimeTask {
      jupyterCaret("kernel_stats.apply")
    }

    text(DsLessonsBundle.message("jupyter.onboarding.start.to.debug.call"))

    actionTask(debugActionId) {
      showBalloonOnHighlightingComponent(PythonLessonsBundle.message("python.onboarding.balloon.start.debugging"), Balloon.Position.below)
      PythonLessonsBundle.message("python.onboarding.start.debugging", icon(AllIcons.Actions.StartDebugger))
    }

    highlightOldDebugActionsToolbar()

    task {
      rehighlightPreviousUi = true
      text(DsLessonsBundle.message("jupyter.onboarding.balloon.about.debug.panel", strong(UIBundle.message("tool.window.name.debug"))))
      proceedLink()
    }

    // Among several toolbars with a Stop button, picks the one lowest on screen; returns null for
    // an empty list.
    val stopSelector = { list: List<JComponent> ->
      list.maxByOrNull { it.locationOnScreen.y }
    }
    val balloonPosition = if (ExperimentalUI.isNewUI()) Balloon.Position.below else Balloon.Position.atRight

    highlightButtonById("Stop")
    task {
      showBalloonOnHighlightingComponent(PythonLessonsBundle.message("python.onboarding.balloon.stop.debugging"),
                                         balloonPosition,
                                         findAnotherToolbarWithSameActions = stopSelector)
      text(PythonLessonsBundle.message("python.onboarding.stop.debugging", icon(AllIcons.Actions.Suspend)))
      // Completes once no debug session is active, whether the user pressed Stop or the session
      // ended another way.
      stateCheck {
        XDebuggerManager.getInstance(project).currentSession == null
      }
    }

    task {
      before {
        LearningUiHighlightingManager.clearHighlights()
        // Puts the caret on the hyphen of the faulty key so the user only needs to replace that
        // one character.
        jupyterCaret("-python 3.4")
      }
      text(DsLessonsBundle.message("jupyter.onboarding.fix.problem", code("'kernel-python 3.4'"), code("'kernel_python 3.4'")))
      stateCheck {
        // Checks only that the corrected key appears in the text, so any edit that produces it
        // finishes the task.
        editor.document.text.contains("'kernel_python 3.4'")
      }
    }

    highlightButtonById("NotebookRunAllAction")

    // Running all cells confirms that the fix removes the failure in the apply call.
    actionTask("NotebookRunAllAction") {
      DsLessonsBundle.message("jupyter.onboarding.rerun.all", icon(AllIcons.Actions.RunAll), action(it))
    }
  }

  /**
   * Waits for the install's inline progress panel to appear, then for smart mode, so code insight
   * works in the next tasks.
   */
  private fun LessonContext.waitUntilInstallIsDone() {
    waitBeforeContinue(1000)

    task {
      triggerAndBorderHighlight().component<NonOpaquePanel>(InlineProgressPanelDetection())
    }

    task {
      text(DsLessonsBundle.message("jupyter.onboarding.wait.indexing"))
      waitSmartModeStep()
    }

    prepareRuntimeTask {
      LearningUiHighlightingManager.clearHighlights()
    }
  }

  /**
   * Edit mode comes first so the caret can move into cell text; scrolling centers it so the target
   * stays visible.
   */
  private fun TaskRuntimeContext.jupyterCaret(text: String) {
    editor.setMode(NotebookEditorMode.EDIT)
    caret(text)
    editor.scrollingModel.scrollToCaret(ScrollType.CENTER)
  }

  /**
   * Restores the popup position, sends feedback data and puts back the UI settings; an early
   * return when the language is missing skips everything after it.
   */
  override fun onLessonEnd(project: Project, lessonEndInfo: LessonEndInfo) {
    LessonUtil.restorePopupPosition(project, "search.everywhere.popup", backupPopupLocation)
    backupPopupLocation = null
    val lang = module.primaryLanguage ?: run {
      logger<JupyterOnboardingTourLesson>().error("Onboarding lesson has no language support for some magical reason")
      return
    }

    PythonLessonsUtil.prepareFeedbackDataForOnboardingLesson(project,
                                                             getFeedbackProposedPropertyName(lang),
                                                             "DataSpell Onboarding Tour Feedback",
                                                             "dataspell_onboarding_tour",
                                                             lang,
                                                             lessonEndInfo,
                                                             usedInterpreterAtStart)

    uiSettings.hideToolStripes = hideToolStripesPreference
    uiSettings.showNewMainToolbar = showMainToolbarPreference
    uiSettings.fireUISettingsChanged()
    // Deferred to a later UI event. The preselection key is cleared before the disposal check, and
    // without a single learning module no editors are locked and no notification is shown.
    invokeLater {
      project.putUserData(AttachProjectAction.TO_SELECT_KEY, null)

      if (project.isDisposed) return@invokeLater
      val learningModule = getLearningModule(project) ?: return@invokeLater

      disableEditorsModificationOnLessonEnd(learningModule, project)
      showNotificationAboutLearningDirectoryDetach(project)
    }
  }

  /**
   * Underscores in the directory name are doubled so the notification action text does not treat
   * them as mnemonic markers.
   */
  private fun showNotificationAboutLearningDirectoryDetach(project: Project) {
    iftNotificationGroup
      .createNotification(DsLessonsBundle.message("jupyter.onboarding.cleanup.notification.title"),
                          DsLessonsBundle.message("jupyter.onboarding.cleanup.notification.description"),
                          NotificationType.INFORMATION)
      .addAction(DetachLearningDirectoryAction(DsLessonsBundle.message("jupyter.onboarding.cleanup.notification.action", attachDirectoryName.replace("_", "__")),
                                               this, project))
      .notify(project)
  }

  /**
   * Locks each open editor whose file is inside the learning module's directory. Notebook-backed
   * files are mapped to their origin file first, so notebook views of learning files are locked
   * too; non-strict isAncestor also matches the directory itself.
   */
  private fun disableEditorsModificationOnLessonEnd(learningModule: Module, project: Project) {
    val moduleDir = learningModule.guessModuleDir() ?: return

    for (fileEditor in FileEditorManager.getInstance(project).allEditors) {
      val file = fileEditor.file ?: continue
      val fileInLearningModule = BackedNotebookVirtualFile.takeIfBacked(file)?.originFile ?: file
      if (VfsUtilCore.isAncestor(moduleDir, fileInLearningModule, false)) {
        setEditorWithLearningFileAsRO(fileEditor)
      }
    }
  }
}
