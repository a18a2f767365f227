// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.openapi.module

import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.vfs.VirtualFile

/** A module of a project: its content roots, SDK and type (a Python module unless told). Building one adds it to its project's [ModuleManager]. */
open class Module(val name: String, val project: Project, val contentRoots: List<VirtualFile>, var sdk: Sdk? = null,
                  val moduleTypeId: String = "PYTHON_MODULE") {
  init {
    ModuleManager.getInstance(project).modules += this
  }

  /** The files under the module's content roots. */
  val moduleContentScope: com.intellij.psi.search.GlobalSearchScope
    get() = com.intellij.psi.search.GlobalSearchScope(project) { file -> contentRoots.any { file.toNioPath().startsWith(it.toNioPath()) } }

  override fun toString(): String = "Module($name)"
}

class ModuleManager {
  var modules: Array<Module> = emptyArray()

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ModuleManager = project.getService(ModuleManager::class.java)
  }
}

object ModuleUtilCore {
  /** The module whose content holds [file]. */
  @JvmStatic
  fun findModuleForFile(file: VirtualFile?, project: Project): Module? =
    file?.let { ModuleManager.getInstance(project).modules.firstOrNull { m -> m.contentRoots.any { root -> it.toNioPath().startsWith(root.toNioPath()) } } }

  @JvmStatic
  fun findModuleForPsiElement(element: com.intellij.psi.PsiElement): Module? =
    findModuleForFile(element.containingFile?.virtualFile, element.project)
}

open class ModuleType<T>(val id: String) {
  companion object {
    @JvmStatic
    fun `is`(module: Module, type: ModuleType<*>): Boolean = module.moduleTypeId == type.id
  }
}
