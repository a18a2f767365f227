// Stand-in for the IDE platform API: not the real implementation. The current debug session is set by
// whoever plays the user's part (the example); nothing runs it.
package com.intellij.xdebugger

import com.intellij.openapi.project.Project

class XDebuggerManager {
  var currentSession: Any? = null

  companion object {
    @JvmStatic
    fun getInstance(project: Project): XDebuggerManager = project.getService(XDebuggerManager::class.java)
  }
}
