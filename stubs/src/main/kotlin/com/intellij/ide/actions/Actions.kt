// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.ide.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

/** Opens a tool window. */
class ActivateToolWindowAction(val toolWindowId: String) : DumbAwareAction(toolWindowId) {
  override fun actionPerformed(e: AnActionEvent) {}
}
