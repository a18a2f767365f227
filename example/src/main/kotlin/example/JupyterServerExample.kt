package example

import com.intellij.execution.ui.RunnerLayoutUi
import com.intellij.jupyter.core.jupyter.connections.JupyterManagedServerConfiguration
import com.intellij.jupyter.core.jupyter.server.ui.JUPYTER_SERVER_CLOSE_LISTENER
import com.intellij.jupyter.core.jupyter.server.ui.getOrCreateJupyterToolWindow
import com.intellij.jupyter.py.server.JupyterServerToolWindowService
import com.intellij.notification.NotificationsLog
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import javax.swing.JTextArea

/**
 * Usage: JupyterServerExample <command> [<argument>...]
 * Runs the command as the process of a managed server named `Local`, shows it through the project's
 * server log service as the IDE does, and prints the tab's Start and Stop states while it runs and
 * after it ends; then presses Start, and Stop while that run goes on, and prints the tabs, the console
 * text and the notifications.
 */
fun main(args: Array<String>) {
  if (args.isEmpty()) return println("usage: <command> [<argument>...]")
  val project = Project("notebooks", System.getProperty("java.io.tmpdir"))
  val configuration = JupyterManagedServerConfiguration("Local", Module("notebooks", project, emptyList()), args.toList())
  val execution = configuration.startServer()
  project.getService(JupyterServerToolWindowService::class.java).showToolWindow(execution, execution.processHandler, configuration)
  execution.processHandler.startNotify()
  val toolbar = { (project.getOrCreateJupyterToolWindow().contentManager!!.contents[0].component as RunnerLayoutUi.LayoutPanel).layoutUi.options.leftToolbar!!.getChildren(null) }
  val event = { AnActionEvent(DataContext(mapOf(CommonDataKeys.PROJECT to project))) }
  val states = { toolbar().joinToString { action -> "${action.templateText} enabled=${event().also(action::update).presentation.isEnabled}" } }
  println("while the process runs: ${states()}")
  execution.processHandler.waitFor()
  println("after it ended: ${states()}")
  toolbar()[0].actionPerformed(event())
  println("after Start: ${states()}")
  toolbar()[1].actionPerformed(event())
  configuration.execution!!.processHandler.waitFor()
  println("after Stop: ${states()}")

  for (tab in project.getOrCreateJupyterToolWindow().contentManager?.contents.orEmpty()) {
    val layout = (tab.component as RunnerLayoutUi.LayoutPanel).layoutUi
    println("tab '${tab.displayName}' closeable=${tab.isCloseable}, process name '${tab.getUserData(JUPYTER_SERVER_CLOSE_LISTENER)?.processName}'")
    println("toolbar: " + layout.options.leftToolbar?.getChildren(null)?.joinToString { it.templateText ?: "" })
    for (content in layout.contents) println("${content.displayName}:\n" + (content.component as JTextArea).text)
  }
  project.getService(NotificationsLog::class.java).notifications.forEach { println("notification: ${it.content}") }
}
