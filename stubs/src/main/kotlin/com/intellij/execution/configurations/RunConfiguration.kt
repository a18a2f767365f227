// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.execution.configurations

import com.intellij.openapi.project.Project

interface RunProfile {
  val name: String
}

abstract class RunConfiguration(val project: Project, override val name: String) : RunProfile
