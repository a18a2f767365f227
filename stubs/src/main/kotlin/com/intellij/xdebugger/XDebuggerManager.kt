// Stand-in for the IDE platform API: not the real implementation. No debug session runs here.
package com.intellij.xdebugger

import com.intellij.openapi.project.Project

class XDebuggerManager {
  val currentSession: Any? get() = null

  companion object {
    @JvmStatic
    fun getInstance(project: Project): XDebuggerManager = project.getService(XDebuggerManager::class.java)
  }
}
