// Stand-in for the Python plug-in's API: not the real implementation.
package com.jetbrains.python

import com.intellij.openapi.module.ModuleType

abstract class PythonModuleTypeBase<T> : ModuleType<T>("PYTHON_MODULE") {
  companion object {
    private val instance = object : PythonModuleTypeBase<Any>() {}

    @JvmStatic
    fun getInstance(): PythonModuleTypeBase<*> = instance
  }
}
