// Stand-in for the Python plug-in's API: not the real implementation.
package com.jetbrains.python.sdk

import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk

/** The project's Python SDK: that of its first module that has one. */
val Project.pythonSdk: Sdk? @JvmName("pythonSdk") get() = ModuleManager.getInstance(this).modules.firstNotNullOfOrNull { it.sdk }

fun Project.getPythonSdk(): Sdk? = pythonSdk
