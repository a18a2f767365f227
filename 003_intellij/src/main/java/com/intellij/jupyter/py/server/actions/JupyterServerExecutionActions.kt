/*
 * Toolbar actions for a managed Jupyter server's tab. Start runs the configuration again, hands
 * the new execution to JupyterServerToolWindowService, and only then starts notification; Stop
 * ends the current process. Their enabled states are complementary, and both are read from the
 * process handler's terminated flag on each update.
 */
package com.intellij.jupyter.py.server.actions

import com.intellij.icons.AllIcons
import com.intellij.jupyter.core.jupyter.connections.JupyterManagedServerConfiguration
import com.intellij.jupyter.core.jupyter.server.common.JupyterServerExecution
import com.intellij.jupyter.py.server.JupyterServerToolWindowService
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.jetbrains.python.PythonProBundle

/** Starts the managed server of [configuration] again and shows its log in the server tab; enabled while its process is not running. */
class JupyterStartServerExecutionAction(private val configuration: JupyterManagedServerConfiguration)
  : DumbAwareAction(PythonProBundle.message("jupyter.server.action.start.text"), null, AllIcons.Actions.Execute) {
  override fun update(e: AnActionEvent) {
    // "!= false" also enables Start when there is no execution or no handler yet; only a handler
    // that reports a live process disables it.
    e.presentation.isEnabled = configuration.execution?.processHandler?.isProcessTerminated != false
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val execution = configuration.startServer()
    // Showing the tab first attaches its console to the handler before startNotify lets output
    // flow.
    project.getService(JupyterServerToolWindowService::class.java).showToolWindow(execution, execution.processHandler, configuration)
    execution.processHandler.startNotify()
  }
}

/** Stops the process of [execution]; enabled while it runs. */
class JupyterStopServerExecutionAction(private val execution: JupyterServerExecution)
  : DumbAwareAction(PythonProBundle.message("jupyter.server.action.stop.text"), null, AllIcons.Actions.Suspend) {
  override fun update(e: AnActionEvent) {
    e.presentation.isEnabled = !execution.processHandler.isProcessTerminated
  }

  /**
   * Calls stop without checking state; update keeps this action disabled once the process has
   * ended.
   */
  override fun actionPerformed(e: AnActionEvent) = execution.stop()
}
