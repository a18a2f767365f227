// Stand-in for the IDE platform API: not the real implementation. The edition is the one the host was
// started as: the `idea.platform.prefix` setting.
package com.intellij.util

object PlatformUtils {
  @JvmStatic
  fun getPlatformPrefix(): String = System.getProperty("idea.platform.prefix", "Idea")

  @JvmStatic
  fun isPyCharmPro(): Boolean = getPlatformPrefix() == "Python"
}
