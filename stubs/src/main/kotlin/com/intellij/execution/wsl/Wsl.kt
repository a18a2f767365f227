// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.execution.wsl

import java.nio.file.Path

/** A folder shared between Windows and the distribution. */
data class WslRootMapping(val localRoot: String?, val remoteRoot: String?)

/** A WSL distribution: its id, the user's home inside it and its root mappings. */
class WSLDistribution(val msId: String, val userHome: String?, val mappings: List<WslRootMapping>? = null) {
  /** `C:\work\a.py` is `/mnt/c/work/a.py` inside the distribution; a path with no drive has none. */
  fun getWslPath(windowsPath: Path): String? {
    val match = Regex("""^([A-Za-z]):[\\/]?(.*)$""").find(windowsPath.toString()) ?: return null
    val rest = match.groupValues[2].replace('\\', '/')
    return "/mnt/${match.groupValues[1].lowercase()}" + if (rest.isEmpty()) "" else "/$rest"
  }
}

val WSLDistribution.rootMappings: List<WslRootMapping>? get() = mappings

/** A Windows UNC path into a distribution: `\\wsl$\<distro>\...` or `\\wsl.localhost\<distro>\...`. */
class WslPath(val distributionId: String, val linuxPath: String) {
  companion object {
    @JvmStatic
    fun parseWindowsUncPath(windowsUncPath: String): WslPath? {
      val match = Regex("""^[\\/]{2}(wsl\$|wsl\.localhost)[\\/]([^\\/]+)(.*)$""", RegexOption.IGNORE_CASE).find(windowsUncPath) ?: return null
      val linuxPath = match.groupValues[3].replace('\\', '/').ifEmpty { "/" }
      return WslPath(match.groupValues[2], linuxPath)
    }
  }
}
