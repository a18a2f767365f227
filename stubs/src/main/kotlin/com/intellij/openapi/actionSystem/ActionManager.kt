// Stand-in for the IDE platform API: not the real implementation. Serves the host's actions the
// plug-in names, and the actions the descriptors declare.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.extensions.PluginDescriptors

class ActionManager private constructor() {
  private val actions: Map<String, AnAction> by lazy {
    hostActions() + PluginDescriptors.elements("action").associate { it.getValue("id") to PluginDescriptors.instantiate(Class.forName(it["class"])) as AnAction }
  }

  /** The host's own actions that the plug-in names. */
  private fun hostActions(): Map<String, AnAction> = mapOf(
    "AddDirectory" to com.intellij.platform.AttachProjectAction(),
    "NotebookRunAllBelowAction" to com.intellij.jupyter.core.core.impl.actions.run.NotebookRunAllBelowAction(),
    "JupyterDebugAction" to com.intellij.jupyter.py.debugger.JupyterDebugAction(),
    "DS.OpenResultInNewTab" to object : AnAction("Open in New Tab") {
      override fun actionPerformed(e: AnActionEvent) {}
    },
  )

  fun getAction(id: String): AnAction? = actions[id]

  companion object {
    private val instance = ActionManager()

    @JvmStatic
    fun getInstance(): ActionManager = instance
  }
}
