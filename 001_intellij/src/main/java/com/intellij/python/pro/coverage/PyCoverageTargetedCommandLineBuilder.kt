/*
 * Wraps an already prepared script execution in a new one that runs the coverage module instead.
 * The new execution keeps the script's target, parameters, environment and working directory, and
 * points coverage.py's data file at the path kept in the configuration's coverage settings.
 */
package com.intellij.python.pro.coverage

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.jetbrains.python.run.PythonExecution
import com.jetbrains.python.run.PythonScriptTargetedCommandLineBuilder
import java.io.File

/**
 * Runs the configuration's script under coverage.py:
 * `<python> <interpreter parameters> -m coverage run <script> <script parameters>`, the data going
 * to the configuration's coverage file.
 */
class PyCoverageTargetedCommandLineBuilder(
  private val project: Project,
  private val module: Module?,
  private val sdk: Sdk?,
  private val interpreterParameters: List<String>,
  private val coverageConfig: PyCoverageEnabledConfiguration,
) : PythonScriptTargetedCommandLineBuilder {
  override fun build(pythonScript: PythonExecution): PythonExecution = PythonExecution(null, COVERAGE_MODULE).apply {
    interpreterParameters += this@PyCoverageTargetedCommandLineBuilder.interpreterParameters
    parameters += "run"
    // A module target is passed on as `-m <module>` after `run`, and otherwise the script path is.
    // If the execution has neither, only its parameters follow `run`.
    pythonScript.moduleName?.let { parameters += listOf("-m", it) } ?: pythonScript.pythonScriptPath?.let { parameters += it }
    parameters += pythonScript.parameters
    envs += pythonScript.envs
    // This is set after the script's environment is copied in, so it overrides any COVERAGE_FILE
    // the script already carried.
    envs[COVERAGE_FILE_ENV] = coverageConfig.coverageFilePath
    // The data file's parent folder is created before the process starts, for example the
    // `coverage` folder under the temp dir in the default path.
    File(coverageConfig.coverageFilePath).absoluteFile.parentFile?.mkdirs()
    workingDir = pythonScript.workingDir
  }

  private companion object {
    const val COVERAGE_MODULE = "coverage"
    const val COVERAGE_FILE_ENV = "COVERAGE_FILE"
  }
}
