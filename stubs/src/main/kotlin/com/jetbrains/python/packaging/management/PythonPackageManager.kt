// Stand-in for the Python plug-in's API: not the real implementation. The installed packages of an
// SDK are set by the example or test.
package com.jetbrains.python.packaging.management

import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import java.util.WeakHashMap

class PythonPackageManager private constructor(val sdk: Sdk) {
  /** The names of the installed packages. */
  val installedPackages: MutableList<String> = mutableListOf()

  companion object {
    private val managers = WeakHashMap<Sdk, PythonPackageManager>()

    @JvmStatic
    fun forSdk(project: Project?, sdk: Sdk): PythonPackageManager = synchronized(managers) { managers.getOrPut(sdk) { PythonPackageManager(sdk) } }
  }
}

/** Package names compare as Python normalizes them: case, `-`, `_` and `.` do not matter. */
fun PythonPackageManager.isInstalled(name: String): Boolean {
  fun normalize(n: String) = n.lowercase().replace(Regex("[-_.]+"), "-")
  return installedPackages.any { normalize(it) == normalize(name) }
}
