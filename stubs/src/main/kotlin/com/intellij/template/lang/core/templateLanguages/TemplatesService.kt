// Stand-in for the IDE's template languages support: not the real implementation.
package com.intellij.template.lang.core.templateLanguages

import com.intellij.openapi.module.Module
import com.intellij.openapi.vfs.VirtualFile
import java.util.WeakHashMap

/** The template folders set for a module. */
class TemplatesService {
  var templateFolders: List<VirtualFile> = emptyList()

  companion object {
    private val services = WeakHashMap<Module, TemplatesService>()

    @JvmStatic
    fun getInstance(module: Module?): TemplatesService = synchronized(services) { services.getOrPut(module) { TemplatesService() } }
  }
}
