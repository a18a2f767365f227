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
  /** The files under the project's base folder whose name [accept]s, that [scope] holds. */
  private fun files(project: Project, scope: GlobalSearchScope, accept: (String) -> Boolean): List<VirtualFile> {
    val base = project.basePath?.let { java.nio.file.Path.of(it) } ?: return emptyList()
    return java.nio.file.Files.walk(base).use { walk -> walk.filter { accept(it.fileName.toString()) }.map(::VirtualFile).toList() }.filter(scope::contains)
  }

  /** The PSI of the files named [name] under the project's base folder that [scope] holds. */
  @JvmStatic
  fun getFilesByName(project: Project, name: String, scope: GlobalSearchScope): Array<com.intellij.psi.PsiFile> =
    files(project, scope) { it == name }.mapNotNull(com.intellij.psi.PsiManager.getInstance(project)::findFile).toTypedArray()

  /** The files with the extension [ext] under the project's base folder that [scope] holds. */
  @JvmStatic
  fun getAllFilesByExt(project: Project, ext: String, scope: GlobalSearchScope): Collection<VirtualFile> = files(project, scope) { it.endsWith(".$ext") }
}
