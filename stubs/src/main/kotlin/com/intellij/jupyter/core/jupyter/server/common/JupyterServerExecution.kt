// Stand-in for the notebook core plug-in: not the real implementation.
package com.intellij.jupyter.core.jupyter.server.common

import com.intellij.jupyter.core.jupyter.connections.JupyterNotebookProcessHandler

/** A running server: its process handler. */
class JupyterServerExecution(val processHandler: JupyterNotebookProcessHandler) {
  fun stop() = processHandler.destroyProcess()
}
