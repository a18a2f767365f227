package com.intellij.jupyter.py.ift.lesson.essensial

import com.jetbrains.python.packaging.PyPackageManager

/** True when the SDK's package list, as last refreshed, has no package named [packageName] (case ignored). */
internal fun noPackage(packageManager: PyPackageManager, packageName: String): Boolean =
  packageManager.packages?.none { it.name.equals(packageName, ignoreCase = true) } ?: true
