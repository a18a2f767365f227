// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.openapi.project

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.vfs.VirtualFile

fun Module.guessModuleDir(): VirtualFile? = contentRoots.firstOrNull()

val Project.modules: Array<Module> get() = ModuleManager.getInstance(this).modules
