/*
 * Shows a managed Jupyter server's console log in the Jupyter tool window, for one project. Every
 * call to showToolWindow reuses one console and one tool window tab across server runs. The
 * console is cleared and attached to the new process handler, then placed in a new runner layout
 * with start and stop actions. That layout replaces the component of the existing tab, or fills a
 * new pinned first tab. Disposal releases the console and tab and drops the tool window reference.
 */
package com.intellij.jupyter.py.server

import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.process.KillableProcessHandler
import com.intellij.execution.ui.RunnerLayoutUi
import com.intellij.jupyter.core.jupyter.JupyterBundle
import com.intellij.jupyter.core.jupyter.connections.JupyterManagedServerConfiguration
import com.intellij.jupyter.core.jupyter.connections.JupyterNotebookProcessHandler
import com.intellij.jupyter.core.jupyter.server.common.JupyterServerExecution
import com.intellij.jupyter.core.jupyter.server.ui.JUPYTER_NOTIFICATION_GROUP
import com.intellij.jupyter.core.jupyter.server.ui.attachJupyterServerContentCloseListener
import com.intellij.jupyter.core.jupyter.server.ui.getOrCreateJupyterToolWindow
import com.intellij.jupyter.py.server.actions.JupyterStartServerExecutionAction
import com.intellij.jupyter.py.server.actions.JupyterStopServerExecutionAction
import com.intellij.notification.NotificationType
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.components.Service
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.wm.ToolWindow
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentFactory

@Service(Service.Level.PROJECT)
class JupyterServerToolWindowService(val project: Project) : Disposable {
  private val RUNNER_ID = "JupyterServerRunner"
  private val JUPYTER_SERVER_LOG_HELP_ID: String = "tool_window.jupyter_server_log"
  /**
   * These three fields persist across calls. They are null until the first showToolWindow call and
   * again after dispose.
   */
  private var consoleView: ConsoleViewImpl? = null
  private var content: Content? = null
  private var toolWindow: ToolWindow? = null

  fun showToolWindow(execution: JupyterServerExecution,
                     handler: JupyterNotebookProcessHandler,
                     managedServerConfiguration: JupyterManagedServerConfiguration) {
    val serverContentTitle = JupyterBundle.message("Jupyter.toolwindow.server.title", managedServerConfiguration.displayName)
    val logContentTitle = JupyterBundle.message("Jupyter.toolwindow.server.log.title")
    toolWindow = project.getOrCreateJupyterToolWindow()

    val console = initializeConsole(handler)
    val runnerLayoutUi = createRunnerLayoutUi(console, execution, managedServerConfiguration, logContentTitle)

    // If the tool window has no content manager, the method returns here and no starting
    // notification is shown.
    toolWindow?.contentManager?.run {
      // On later runs only the component is swapped, so the tab keeps the title and close listener
      // from its first creation.
      if (content != null) {
        content?.component = runnerLayoutUi.component
      } else {
        val contentFactory = ContentFactory.getInstance()
        content = contentFactory.createContent(runnerLayoutUi.component, serverContentTitle, true)
        content?.apply {
          isCloseable = false
          // Index 0 puts the server tab before any other tabs.
          this@run.addContent(this, 0)

          // With zero or one modules the generic process name is used; with two or more, the name
          // includes the configuration's module.
          val displayName = if (ModuleManager.getInstance(project).modules.size <= 1) {
            JupyterBundle.message("Jupyter.notebook.server.process.name")
          }
          else {
            JupyterBundle.message("Jupyter.notebook.server.process.for.module.name", managedServerConfiguration.module.name)
          }
          // The handler must be a KillableProcessHandler for this cast to succeed.
          attachJupyterServerContentCloseListener(this, project, displayName, handler as KillableProcessHandler)
        }
      }
    } ?: return

    notifyServerStarting()
  }

  private fun initializeConsole(handler: JupyterNotebookProcessHandler): ConsoleViewImpl {
    // The console is created once and reused by every later call.
    if (consoleView == null) {
      consoleView = ConsoleViewImpl(project, GlobalSearchScope.allScope(project), true, true).also {
        it.setHelpId(JUPYTER_SERVER_LOG_HELP_ID)
      }
    }
    return consoleView!!.apply {
      // Clearing first drops the previous run's output before the new handler streams into the
      // console.
      clear()
      attachToProcess(handler)
    }
  }

  private fun createRunnerLayoutUi(console: ConsoleViewImpl, execution: JupyterServerExecution,
                                   managedServerConfiguration: JupyterManagedServerConfiguration,
                                   logContentTitle: @NlsSafe String): RunnerLayoutUi = RunnerLayoutUi.Factory.getInstance(project)
      .create(RUNNER_ID, "Jupyter Server", "Jupyter Server", this).apply {
        val consoleContent = createContent(RUNNER_ID, console.component, logContentTitle, null, console.preferredFocusableComponent)
            .apply {
              isCloseable = false
            }

        // The start action is bound to the server configuration, and the stop action to this
        // particular execution.
        val actions = arrayOf(JupyterStartServerExecutionAction(managedServerConfiguration), JupyterStopServerExecutionAction(execution))
        val group = DefaultActionGroup(*actions)

        addContent(consoleContent)
        options.setLeftToolbar(group, "toolbar")
      }

  private fun notifyServerStarting() {
    JUPYTER_NOTIFICATION_GROUP.createNotification(
        JupyterBundle.message("jupyter.server.starting.notification"), NotificationType.INFORMATION).notify(project)
  }

  override fun dispose() {
    // Each reference is nulled after disposal, so a later showToolWindow call would build a fresh
    // console and tab.
    consoleView?.let { Disposer.dispose(it) }
    consoleView = null
    content?.let { Disposer.dispose(it) }
    content = null
    toolWindow = null
  }
}
