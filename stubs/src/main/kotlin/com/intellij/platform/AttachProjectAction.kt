// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.platform

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.Key
import java.nio.file.Path

/** Attaches a folder to the project as a module. */
class AttachProjectAction : DumbAwareAction("Attach Directory") {
  override fun actionPerformed(e: AnActionEvent) {}

  companion object {
    /** The folder the attach dialog preselects. */
    @JvmField val TO_SELECT_KEY: Key<Path> = Key.create("attach.to.select")
  }
}
