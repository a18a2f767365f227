// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.util.io

import java.nio.file.Files
import java.nio.file.Path

fun Path.createDirectories(): Path = Files.createDirectories(this)

/** Deletes the file or the folder with all it holds. */
fun Path.delete(recursively: Boolean = true) {
  if (recursively && Files.isDirectory(this)) Files.walk(this).use { walk -> walk.sorted(Comparator.reverseOrder()).forEach(Files::delete) }
  else Files.deleteIfExists(this)
}
