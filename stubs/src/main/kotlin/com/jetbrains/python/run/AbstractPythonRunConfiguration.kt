// Stand-in for the Python plug-in's API: not the real implementation.
package com.jetbrains.python.run

import com.intellij.execution.configurations.RunConfiguration
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk

/** A Python run configuration: its module, interpreter and options, script and parameters, environment. */
abstract class AbstractPythonRunConfiguration<T : AbstractPythonRunConfiguration<T>>(project: Project, name: String) : RunConfiguration(project, name) {
  var module: Module? = null
  var sdk: Sdk? = null
  var interpreterOptions: String? = null
  var scriptName: String = ""
  var scriptParameters: String = ""
  val envs: MutableMap<String, String> = mutableMapOf()

  open fun canRunWithCoverage(): Boolean = false
}
