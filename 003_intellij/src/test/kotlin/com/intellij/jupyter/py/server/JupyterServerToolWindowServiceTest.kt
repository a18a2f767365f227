/*
 * Runs real, short shell processes through a managed Jupyter server configuration and checks what
 * JupyterServerToolWindowService shows. Each test builds a fresh project with module "notebooks".
 * Tabs come from the project's Jupyter tool window content manager, a tab's console is the single
 * content of its RunnerLayoutUi layout, and notifications are read from NotificationsLog. Most
 * tests go through show, which follows the Start action's order (start, show the tab, startNotify)
 * and waits for the process to end so that the console holds all output.
 */
package com.intellij.jupyter.py.server

import com.intellij.execution.ui.RunnerLayoutUi
import com.intellij.jupyter.core.jupyter.connections.JupyterManagedServerConfiguration
import com.intellij.jupyter.core.jupyter.server.common.JupyterServerExecution
import com.intellij.jupyter.core.jupyter.server.ui.JUPYTER_SERVER_CLOSE_LISTENER
import com.intellij.jupyter.core.jupyter.server.ui.getOrCreateJupyterToolWindow
import com.intellij.jupyter.py.server.actions.JupyterStartServerExecutionAction
import com.intellij.jupyter.py.server.actions.JupyterStopServerExecutionAction
import com.intellij.notification.NotificationsLog
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.ui.content.Content
import javax.swing.JTextArea
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class JupyterServerToolWindowServiceTest {
  private val project = Project("notebooks", null)
  private val service = project.getService(JupyterServerToolWindowService::class.java)
  private val module = Module("notebooks", project, emptyList())
  /**
   * Read anew on each access. It fails when the content manager is null, so the last test never
   * reads it.
   */
  private val tabs get() = project.getOrCreateJupyterToolWindow().contentManager!!.contents
  private val notifications get() = project.getService(NotificationsLog::class.java).notifications

  /**
   * The name "Local" becomes the tab title "Server: Local".
   */
  private fun configuration(vararg command: String) = JupyterManagedServerConfiguration("Local", module, command.toList())

  /** Shows a server running [command] and waits for it to end. */
  private fun show(configuration: JupyterManagedServerConfiguration): JupyterServerExecution {
    val execution = configuration.startServer()
    service.showToolWindow(execution, execution.processHandler, configuration)
    execution.processHandler.startNotify()
    execution.processHandler.waitFor()
    return execution
  }

  private val Content.layout get() = (component as RunnerLayoutUi.LayoutPanel).layoutUi
  /**
   * A tab that is not laid out as a LayoutPanel, or that has other than one content, fails the
   * test here.
   */
  private val Content.console get() = layout.contents.single().component as JTextArea

  @Test
  fun `the server's log shows in a first tab with its actions`() {
    show(configuration("sh", "-c", "echo one; echo two"))
    val tab = tabs.single()
    assertEquals("Server: Local", tab.displayName)
    assertFalse(tab.isCloseable)
    assertEquals("one\ntwo\n", tab.console.text)
    val toolbar = tab.layout.options.leftToolbar!!.getChildren(null)
    // The left toolbar holds Start first, then Stop.
    assertTrue(toolbar[0] is JupyterStartServerExecutionAction && toolbar[1] is JupyterStopServerExecutionAction)
    // With a single module, the process name does not mention the module.
    assertEquals("Jupyter server", tab.getUserData(JUPYTER_SERVER_CLOSE_LISTENER)!!.processName)
    // Each show posts one start notification.
    assertEquals(listOf("Starting the Jupyter server"), notifications.map { it.content })
  }

  @Test
  fun `with two modules the process is named after the module`() {
    // A second module in the project makes the process name carry the configuration's module.
    Module("other", project, emptyList())
    show(configuration("true"))
    assertEquals("Jupyter server for notebooks", tabs.single().getUserData(JUPYTER_SERVER_CLOSE_LISTENER)!!.processName)
  }

  @Test
  fun `a later run reuses the tab and the cleared console`() {
    show(configuration("echo", "first"))
    val tab = tabs.single()
    val console = tab.console
    val layout = tab.component
    // The second run keeps the Content and its text area but gets a new layout component, and the
    // console is cleared before the new output.
    show(configuration("echo", "second"))
    assertSame(tab, tabs.single())
    assertSame(console, tab.console)
    assertNotSame(layout, tab.component)
    assertEquals("second\n", console.text)
  }

  @Test
  fun `Start and Stop follow the server's state, and Start runs it again in the same tab`() {
    // exec sleep keeps the process alive after the output, so Stop has something to stop.
    val configuration = configuration("sh", "-c", "echo run; exec sleep 30")
    val execution = configuration.startServer()
    service.showToolWindow(execution, execution.processHandler, configuration)
    execution.processHandler.startNotify()
    val tab = tabs.single()
    // Start's actionPerformed does nothing without a project, so the data context supplies one.
    val event = { presentation: Presentation -> AnActionEvent(DataContext(mapOf(CommonDataKeys.PROJECT to project)), presentation) }
    val toolbar = { tab.layout.options.leftToolbar!!.getChildren(null) }
    // Each action updates its own fresh Presentation, which gives the enabled flags in toolbar
    // order.
    val enabled = { toolbar().map { action -> Presentation().also { action.update(event(it)) }.isEnabled } }
    assertEquals(listOf(false, true), enabled())
    toolbar()[1].actionPerformed(event(Presentation()))
    execution.processHandler.waitFor()
    // After the process has ended, Start becomes enabled and Stop disabled.
    assertEquals(listOf(true, false), enabled())
    // tab.layout is read again, and a later run gets a new layout, so the flags after this come
    // from the actions installed for the new run.
    toolbar()[0].actionPerformed(event(Presentation()))
    assertEquals(listOf(false, true), enabled())
    // This run is not awaited, so the test polls up to 50 times at 100 ms, about 5 seconds, for
    // output.
    repeat(50) { if (tab.console.text.isEmpty()) Thread.sleep(100) }
    // Restarting reuses the same single tab.
    assertEquals(listOf(tab), tabs.toList())
    assertEquals("run\n", tab.console.text)
    // Stops the running sleep so that it does not outlive the test.
    configuration.execution!!.stop()
  }

  @Test
  fun `dispose releases the tab and the console`() {
    show(configuration("echo", "x"))
    val tab = tabs.single()
    val console = tab.console
    // Disposing the service disposes its tab and removes it, so the next show builds a new tab and
    // a new console.
    service.dispose()
    assertTrue(tab.isDisposed && tabs.isEmpty())
    show(configuration("echo", "y"))
    assertNotSame(tab, tabs.single())
    assertNotSame(console, tabs.single().console)
  }

  @Test
  fun `nothing shows in a tool window without a content manager`() {
    // Without a content manager, show creates no tab and posts no notification.
    project.getOrCreateJupyterToolWindow().contentManager = null
    show(configuration("true"))
    assertTrue(notifications.isEmpty())
  }
}
