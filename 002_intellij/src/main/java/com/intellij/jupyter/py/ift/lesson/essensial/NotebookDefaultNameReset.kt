/*
 * Callback that writes the lesson's current notebookDefaultName into the given text field each
 * time it runs.
 */
package com.intellij.jupyter.py.ift.lesson.essensial

import com.intellij.ui.components.fields.ExtendableTextField

internal class NotebookDefaultNameReset(private val ui: ExtendableTextField, private val lesson: JupyterOnboardingTourLesson) : () -> Unit {
  /**
   * invoke and setNotebookDefaultName do the same thing, so the field can be reset either through
   * the function value or by a direct call.
   */
  override fun invoke() = setNotebookDefaultName()

  fun setNotebookDefaultName() {
    ui.text = lesson.notebookDefaultName
  }
}
