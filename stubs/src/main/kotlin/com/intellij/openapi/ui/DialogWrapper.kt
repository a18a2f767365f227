// Stand-in for the IDE platform API: not the real implementation. A Swing dialog.
package com.intellij.openapi.ui

import com.intellij.openapi.project.Project
import java.awt.BorderLayout
import java.awt.GraphicsEnvironment
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JDialog
import javax.swing.JLabel
import javax.swing.JPanel

abstract class DialogWrapper(protected val project: Project?) {
  var title: String = ""
  var contentPanel: JComponent? = null
    private set

  protected abstract fun createCenterPanel(): JComponent?

  /** Builds the dialog's content. */
  protected open fun init() {
    contentPanel = createCenterPanel()
  }

  protected open fun doOKAction() {}

  /** What keeps OK from running, reported to the user; null when the input is complete. */
  protected open fun doValidate(): String? = null

  /** What the last OK reported, when it did not run. */
  var errorText: String? = null
    private set

  /** What the OK button does: it runs [doOKAction] only when [doValidate] reports nothing. */
  val okAction: javax.swing.Action = object : javax.swing.AbstractAction("OK") {
    override fun actionPerformed(e: java.awt.event.ActionEvent?) {
      errorText = doValidate()
      if (errorText == null) doOKAction()
    }
  }

  /** Shows the dialog as a window, when there is a display; OK runs [doOKAction]. */
  fun show() {
    if (GraphicsEnvironment.isHeadless()) return
    val dialog = JDialog(null as java.awt.Frame?, title, true)
    val error = JLabel()
    val ok = JButton("OK").apply { addActionListener { okAction.actionPerformed(it); if (errorText == null) dialog.dispose() else error.text = errorText } }
    dialog.contentPane.add(contentPanel ?: JPanel(), BorderLayout.CENTER)
    dialog.contentPane.add(JPanel(BorderLayout()).apply { add(error); add(ok, BorderLayout.EAST) }, BorderLayout.SOUTH)
    dialog.pack()
    dialog.isVisible = true
  }
}
