// Stand-in for the IDE platform API: not the real implementation.
// A virtual file over a real file or folder.
package com.intellij.openapi.vfs

import java.nio.file.Files
import java.nio.file.Path

class VirtualFile(private val file: Path) {
  val name: String get() = file.fileName?.toString() ?: file.toString()
  val path: String get() = file.toString().replace('\\', '/')
  val parent: VirtualFile? get() = file.parent?.let(::VirtualFile)
  val isDirectory: Boolean get() = Files.isDirectory(file)
  val children: Array<VirtualFile>
    get() = if (isDirectory) Files.list(file).use { s -> s.sorted().map(::VirtualFile).toList().toTypedArray() } else emptyArray()

  fun exists(): Boolean = Files.exists(file)

  fun toNioPath(): Path = file

  fun findFileByRelativePath(relativePath: String): VirtualFile? =
    VirtualFile(file.resolve(relativePath.replace('\\', '/'))).takeIf { it.exists() }

  fun findChild(name: String): VirtualFile? = findFileByRelativePath(name)

  override fun equals(other: Any?): Boolean = other is VirtualFile && other.file.normalize() == file.normalize()
  override fun hashCode(): Int = file.normalize().hashCode()
  override fun toString(): String = path
}
