// Stand-in for the notebook core plug-in: not the real implementation.
package com.intellij.jupyter.core.core.impl.actions.run

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

/** Runs the notebook's cells from the selected one down. */
class NotebookRunAllBelowAction : DumbAwareAction("Run All Below") {
  override fun actionPerformed(e: AnActionEvent) {}
}
