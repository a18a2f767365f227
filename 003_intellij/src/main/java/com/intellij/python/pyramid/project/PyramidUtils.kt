package com.intellij.python.pyramid.project

import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiElement
import com.jetbrains.python.packaging.management.PythonPackageManager
import com.jetbrains.python.packaging.management.isInstalled

object PyramidUtils {
  /** True when the Python SDK of the element's module has the `pyramid` package installed. */
  @JvmStatic
  fun isPyramidProject(element: PsiElement): Boolean {
    val sdk = ModuleUtilCore.findModuleForPsiElement(element)?.sdk ?: return false
    return PythonPackageManager.forSdk(element.project, sdk).isInstalled("pyramid")
  }
}
