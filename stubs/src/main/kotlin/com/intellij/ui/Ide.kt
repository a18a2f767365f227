// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.ui

import com.intellij.openapi.project.Project

object ExperimentalUI {
  /** The new UI is on unless the host is started with `ide.experimental.ui=false`. */
  @JvmStatic
  fun isNewUI(): Boolean = System.getProperty("ide.experimental.ui", "true").toBoolean()
}

open class IdeUICustomization {
  open fun getProjectViewTitle(project: Project): String = "Project"

  companion object {
    private val instance = IdeUICustomization()

    @JvmStatic
    fun getInstance(): IdeUICustomization = instance
  }
}
