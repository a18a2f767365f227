// Stand-in for the notebook core plug-in: not the real implementation.
package com.intellij.jupyter.core.jupyter.server.ui

import com.intellij.execution.process.KillableProcessHandler
import com.intellij.notification.NotificationGroup
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.wm.ToolWindow
import com.intellij.ui.content.Content

val JUPYTER_NOTIFICATION_GROUP: NotificationGroup = NotificationGroup("Jupyter")

private val JUPYTER_TOOL_WINDOW = Key.create<ToolWindow>("jupyter.tool.window")

/** The project's Jupyter tool window, made on first use. */
fun Project.getOrCreateJupyterToolWindow(): ToolWindow =
  getUserData(JUPYTER_TOOL_WINDOW) ?: ToolWindow("Jupyter").also { putUserData(JUPYTER_TOOL_WINDOW, it) }

/** What closing a server's tab stops: the process, under the name the user is asked about. */
class JupyterServerContentCloseListener(val processName: String, val handler: KillableProcessHandler)

val JUPYTER_SERVER_CLOSE_LISTENER: Key<JupyterServerContentCloseListener> = Key.create("jupyter.server.close.listener")

fun attachJupyterServerContentCloseListener(content: Content, project: Project, processName: String, handler: KillableProcessHandler) {
  content.putUserData(JUPYTER_SERVER_CLOSE_LISTENER, JupyterServerContentCloseListener(processName, handler))
}
