// Stand-in for the tables plug-in: not the real implementation.
package com.intellij.scientific.tables.editor

import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Path

/** A table opened in its own editor tab. */
class DSTableVirtualFile(path: Path) : VirtualFile(path)
