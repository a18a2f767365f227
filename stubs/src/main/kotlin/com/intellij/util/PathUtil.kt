// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.util

import java.io.File

object PathUtil {
  @JvmStatic
  fun toSystemDependentName(path: String): String = path.replace('/', File.separatorChar).replace('\\', File.separatorChar)
}
