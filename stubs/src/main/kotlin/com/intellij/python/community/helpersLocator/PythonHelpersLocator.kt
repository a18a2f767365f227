// Stand-in for the Python plug-in's API: not the real implementation.
package com.intellij.python.community.helpersLocator

import java.nio.file.Path

/** The helpers shipped with the IDE live in the folder the host is given in `python.helpers.root`. */
object PythonHelpersLocator {
  @JvmStatic
  fun getHelpersRoots(): List<Path> =
    listOf(Path.of(System.getProperty("python.helpers.root", "helpers")).toAbsolutePath().normalize())
}
