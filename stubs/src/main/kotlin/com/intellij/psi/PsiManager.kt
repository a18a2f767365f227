// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.psi

import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import org.intellij.lang.regexp.RegExpFile
import org.intellij.lang.regexp.RegExpLanguage

/** The PSI of the project's files: the host does not parse here, so the example or test registers each file's PSI. */
class PsiManager(val project: Project) {
  private val files = linkedMapOf<VirtualFile, PsiFile>()

  val allFiles: Collection<PsiFile> get() = files.values

  fun registerFile(file: PsiFile) {
    files[file.virtualFile ?: error("A registered file needs its virtual file")] = file
  }

  fun findFile(file: VirtualFile): PsiFile? = files[file]

  val modificationTracker: PsiModificationTracker = PsiModificationTracker()

  companion object {
    @JvmStatic
    fun getInstance(project: Project): PsiManager = project.getService(PsiManager::class.java)
  }
}

class PsiFileFactory(val project: Project) {
  /** Only the regular-expression language is built here: its groups are found from the text. */
  fun createFileFromText(language: Language, text: CharSequence): PsiFile? =
    if (language is RegExpLanguage) RegExpFile(text.toString(), project) else null

  companion object {
    @JvmStatic
    fun getInstance(project: Project): PsiFileFactory = project.getService(PsiFileFactory::class.java)
  }
}

/** Counts PSI changes; nothing changes the PSI under the host here, so the counts stay. */
class PsiModificationTracker {
  fun forLanguage(language: Language): com.intellij.psi.util.ModificationTracker =
    object : com.intellij.psi.util.ModificationTracker { override val modificationCount: Long = 0 }
}
