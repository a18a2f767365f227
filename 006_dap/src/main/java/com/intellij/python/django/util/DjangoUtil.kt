package com.intellij.python.django.util

import com.intellij.openapi.module.Module
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.python.run.AbstractPythonRunConfiguration

object DjangoUtil {
  const val SETTINGS_MODULE_ENV: String = "DJANGO_SETTINGS_MODULE"
  const val MANAGE_MODULE_ENV: String = "PYCHARM_DJANGO_MANAGE_MODULE"

  /**
   * Puts the settings module the tests use into [env]: the one the configuration's environment
   * names, or else the module's `settings.py` as a dotted name from the manage.py folder.
   */
  @JvmStatic
  fun addCustomTestSettingsModule(module: Module, env: MutableMap<String, String>, configuration: AbstractPythonRunConfiguration<*>) {
    val settingsModule = configuration.envs[SETTINGS_MODULE_ENV] ?: findSettingsModule(module) ?: return
    env[SETTINGS_MODULE_ENV] = settingsModule
  }

  /** Tells the test helper which manage.py module it runs: the module name of the module's manage.py. */
  @JvmStatic
  fun addPyCharmManageModule(module: Module, env: MutableMap<String, String>) {
    val manageFile = getManageFile(module) ?: return
    env[MANAGE_MODULE_ENV] = manageFile.name.removeSuffix(".py")
  }

  /** The module's manage.py: the one nearest to a content root, or null. */
  @JvmStatic
  fun getManageFile(module: Module): VirtualFile? = module.contentRoots.firstNotNullOfOrNull { findNearest(it, "manage.py") }

  private fun findSettingsModule(module: Module): String? {
    val manageDir = getManageFile(module)?.parent ?: return null
    val settings = findNearest(manageDir, "settings.py") ?: return null
    return manageDir.toNioPath().relativize(settings.toNioPath()).joinToString(".").removeSuffix(".py")
  }

  private fun findNearest(root: VirtualFile, name: String): VirtualFile? {
    var level = listOf(root)
    while (level.isNotEmpty()) {
      level.firstOrNull { !it.isDirectory && it.name == name }?.let { return it }
      level = level.filter { it.isDirectory }.flatMap { it.children.asList() }
    }
    return null
  }
}
