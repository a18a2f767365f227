// Stand-in for the notebook core plug-in: not the real implementation.
package com.intellij.jupyter.core.core.impl.file

import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Path

/** A notebook's view file, backed by the notebook file it shows. */
class BackedNotebookVirtualFile(path: Path, val originFile: VirtualFile) : VirtualFile(path) {
  companion object {
    @JvmStatic
    fun takeIfBacked(file: VirtualFile): BackedNotebookVirtualFile? = file as? BackedNotebookVirtualFile
  }
}
