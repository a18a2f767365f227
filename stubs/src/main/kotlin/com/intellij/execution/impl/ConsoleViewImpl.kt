// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.execution.impl

import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessListener
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.psi.search.GlobalSearchScope
import javax.swing.JComponent
import javax.swing.JTextArea

/** A console: the output of the processes it is attached to, in a text area. */
class ConsoleViewImpl(val project: Project, val searchScope: GlobalSearchScope, viewer: Boolean, usePredefinedMessageFilter: Boolean) : Disposable {
  private val textArea = JTextArea()
  var isDisposed: Boolean = false
    private set

  val component: JComponent get() = textArea
  val preferredFocusableComponent: JComponent get() = textArea
  val text: String get() = synchronized(textArea) { textArea.text }

  /** Names the console's help topic: there is no help here. */
  fun setHelpId(helpId: String) {}

  fun clear() = synchronized(textArea) { textArea.text = "" }

  fun print(text: String) = synchronized(textArea) { textArea.append(text) }

  fun attachToProcess(processHandler: ProcessHandler) {
    processHandler.addProcessListener(object : ProcessListener {
      override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) = print(event.text)
    })
  }

  override fun dispose() {
    isDisposed = true
  }
}
