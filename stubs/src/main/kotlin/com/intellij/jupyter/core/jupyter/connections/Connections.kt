// Stand-in for the notebook core plug-in: not the real implementation.
package com.intellij.jupyter.core.jupyter.connections

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.KillableProcessHandler
import com.intellij.jupyter.core.jupyter.server.common.JupyterServerExecution
import com.intellij.openapi.module.Module

/** A notebook server the IDE starts itself: its name, module, and the command that runs it. */
class JupyterManagedServerConfiguration(val displayName: String, val module: Module, val command: List<String>) {
  /** The server's last start, if any. */
  var execution: JupyterServerExecution? = null
    private set

  /** Starts the server's process; its output reaches listeners once its handler starts notifying. */
  fun startServer(): JupyterServerExecution = JupyterServerExecution(JupyterNotebookProcessHandler(GeneralCommandLine(command))).also { execution = it }
}

class JupyterNotebookProcessHandler(commandLine: GeneralCommandLine) : KillableProcessHandler(commandLine)
