// Stand-in for the IDE platform API: not the real implementation. Indexes the project's registered
// PSI files with the registered index extensions, when asked.
package com.intellij.util.indexing

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.search.SearchScope
import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.KeyDescriptor

class ID<K, V> private constructor(val name: String) {
  companion object {
    private val ids = mutableMapOf<String, ID<*, *>>()

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <K, V> create(name: String): ID<K, V> = synchronized(ids) { ids.getOrPut(name) { ID<K, V>(name) } as ID<K, V> }
  }
}

class FileContent(val psiFile: PsiFile)

fun interface DataIndexer<K, V, I> {
  fun map(inputData: I): Map<K, V>
}

abstract class FileBasedIndexExtension<K, V> {
  abstract val name: ID<K, V>
  abstract fun getIndexer(): DataIndexer<K, V, FileContent>
  abstract val keyDescriptor: KeyDescriptor<K>
  abstract val valueExternalizer: DataExternalizer<V>
  abstract val version: Int
}

class FileBasedIndex {
  private val extensions = ExtensionPointName.create<FileBasedIndexExtension<*, *>>("com.intellij.fileBasedIndex")

  @Suppress("UNCHECKED_CAST")
  private fun <K> index(indexId: ID<K, *>, project: Project): Map<K, List<VirtualFile>> {
    // Unlike the platform, which keeps stored indexes current as files change, this stub reruns
    // the indexer over every PSI file of the project on each query, keeps only the keys, and never
    // uses the key descriptor, value externalizer or version.
    val extension = extensions.extensionList.firstOrNull { it.name == indexId } as FileBasedIndexExtension<K, *>? ?: return emptyMap()
    val result = linkedMapOf<K, MutableList<VirtualFile>>()
    for (file in PsiManager.getInstance(project).allFiles) {
      extension.getIndexer().map(FileContent(file)).keys.forEach { result.getOrPut(it, ::mutableListOf) += file.virtualFile!! }
    }
    return result
  }

  fun <K> getAllKeys(indexId: ID<K, *>, project: Project): Collection<K> = index(indexId, project).keys

  fun <K> getContainingFiles(indexId: ID<K, *>, dataKey: K, filter: SearchScope): Collection<VirtualFile> {
    val project = filter.project ?: return emptyList()
    return index(indexId, project)[dataKey].orEmpty().filter(filter::contains)
  }

  companion object {
    private val instance = FileBasedIndex()

    @JvmStatic
    fun getInstance(): FileBasedIndex = instance
  }
}
