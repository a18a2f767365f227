// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.openapi.roots.ui.configuration.actions

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project

object ModuleDeleteProvider {
  /** Removes [modules] from the project; their files stay. */
  @JvmStatic
  fun detachModules(project: Project, modules: Array<Module>) {
    val manager = ModuleManager.getInstance(project)
    manager.modules = manager.modules.filter { it !in modules }.toTypedArray()
  }
}
