// Stand-in for the IDE platform API: not the real implementation. Serves the actions the descriptors
// declare, and those registered in code.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.extensions.PluginDescriptors

class ActionManager private constructor() {
  private val actions: MutableMap<String, AnAction> by lazy {
    PluginDescriptors.elements("action").associateTo(mutableMapOf()) { it.getValue("id") to PluginDescriptors.instantiate(Class.forName(it["class"])) as AnAction }
  }

  @Synchronized
  fun getAction(id: String): AnAction? = actions[id]

  @Synchronized
  fun registerAction(id: String, action: AnAction) {
    actions[id] = action
  }

  companion object {
    private val instance = ActionManager()

    @JvmStatic
    fun getInstance(): ActionManager = instance
  }
}
