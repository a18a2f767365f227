// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.psi.search

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/** The files a search looks at: those under the project's base folder, or those [filter] accepts. */
open class SearchScope(val project: Project?, private val filter: (VirtualFile) -> Boolean) {
  fun contains(file: VirtualFile?): Boolean = file != null && filter(file)
}

class GlobalSearchScope(project: Project?, filter: (VirtualFile) -> Boolean) : SearchScope(project, filter) {
  companion object {
    @JvmStatic
    fun allScope(project: Project): GlobalSearchScope = GlobalSearchScope(project) { true }

    @JvmStatic
    fun projectScope(project: Project): GlobalSearchScope =
      GlobalSearchScope(project) { file -> project.basePath?.let { file.toNioPath().startsWith(it) } ?: false }
  }
}

object ProjectScope {
  @JvmStatic
  fun getProjectScope(project: Project): GlobalSearchScope = GlobalSearchScope.projectScope(project)
}

object FilenameIndex {
  /** The PSI of the files named [name] under the project's base folder that [scope] holds. */
  @JvmStatic
  fun getFilesByName(project: Project, name: String, scope: GlobalSearchScope): Array<com.intellij.psi.PsiFile> {
    val base = project.basePath?.let { java.nio.file.Path.of(it) } ?: return emptyArray()
    val files = java.nio.file.Files.walk(base).use { walk -> walk.filter { it.fileName.toString() == name }.map(::VirtualFile).toList() }
    val psiManager = com.intellij.psi.PsiManager.getInstance(project)
    return files.filter(scope::contains).mapNotNull(psiManager::findFile).toTypedArray()
  }
}
