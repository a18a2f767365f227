// Stand-in for the notebook debugger: not the real implementation.
package com.intellij.jupyter.py.debugger

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

/** Debugs the selected cell. */
class JupyterDebugAction : DumbAwareAction("Debug Cell") {
  override fun actionPerformed(e: AnActionEvent) {}
}
