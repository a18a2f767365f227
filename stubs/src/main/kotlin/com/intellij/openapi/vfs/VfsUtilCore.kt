// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.openapi.vfs

object VfsUtilCore {
  /** Whether [ancestor] holds [file]; unless [strict], a file is its own ancestor. */
  @JvmStatic
  fun isAncestor(ancestor: VirtualFile, file: VirtualFile, strict: Boolean): Boolean =
    file.toNioPath().startsWith(ancestor.toNioPath()) && !(strict && file == ancestor)
}
