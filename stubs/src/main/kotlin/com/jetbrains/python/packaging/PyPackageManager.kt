// Stand-in for the Python plug-in's API: not the real implementation. Reads the SDK's installed
// packages as the example or test set them.
package com.jetbrains.python.packaging

import com.intellij.openapi.projectRoots.Sdk
import com.jetbrains.python.packaging.management.PythonPackageManager

data class PyPackage(val name: String)

class PyPackageManager private constructor(private val sdk: Sdk) {
  /** The packages as last refreshed; null before the first refresh. */
  var packages: List<PyPackage>? = null
    private set

  fun refreshAndGetPackages(alwaysRefresh: Boolean): List<PyPackage> =
    PythonPackageManager.forSdk(null, sdk).installedPackages.map(::PyPackage).also { packages = it }

  companion object {
    private val managers = java.util.WeakHashMap<Sdk, PyPackageManager>()

    @JvmStatic
    fun getInstance(sdk: Sdk): PyPackageManager = synchronized(managers) { managers.getOrPut(sdk) { PyPackageManager(sdk) } }
  }
}
