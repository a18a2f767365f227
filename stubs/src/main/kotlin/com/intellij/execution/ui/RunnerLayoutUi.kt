// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.execution.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.project.Project
import com.intellij.ui.content.Content
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPanel

/** A layout of tabs with a toolbar on its left. */
class RunnerLayoutUi(val runnerId: String, val title: String) {
  /** The layout's panel: it holds the components of the layout's tabs. */
  inner class LayoutPanel : JPanel() {
    val layoutUi: RunnerLayoutUi get() = this@RunnerLayoutUi
  }

  val component: JComponent = LayoutPanel()
  val contents: MutableList<Content> = mutableListOf()
  val options: LayoutOptions = LayoutOptions()

  class LayoutOptions {
    var leftToolbar: ActionGroup? = null
      private set

    fun setLeftToolbar(group: ActionGroup, place: String): LayoutOptions = apply { leftToolbar = group }
  }

  fun createContent(contentId: String, component: JComponent, displayName: String, icon: Icon?, toFocus: JComponent?): Content =
    Content(component, displayName)

  fun addContent(content: Content): Content = content.also {
    contents += it
    it.component?.let(component::add)
  }

  class Factory {
    fun create(runnerId: String, runnerTitle: String, sessionName: String, parent: Disposable): RunnerLayoutUi = RunnerLayoutUi(runnerId, runnerTitle)

    companion object {
      @JvmStatic
      fun getInstance(project: Project): Factory = project.getService(Factory::class.java)
    }
  }
}
