// Stand-in for the Python plug-in's API: not the real implementation.
package com.jetbrains.python.run

import com.intellij.execution.ExecutionException
import com.intellij.execution.ExecutionResult
import com.intellij.execution.Executor
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.DefaultExecutionResult
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.runners.AsyncProgramRunner
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.execution.runners.showRunContent
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.openapi.application.AppUIExecutor
import com.intellij.util.execution.ParametersListUtil
import java.io.IOException
import org.jetbrains.concurrency.Promise

/** Runs Python configurations with the `Run` executor. */
open class PythonRunner : AsyncProgramRunner<RunnerSettings>() {
  override val runnerId: String get() = "PythonRunner"

  override fun canRun(executorId: String, profile: RunProfile): Boolean = executorId == "Run" && profile is AbstractPythonRunConfiguration<*>

  override fun execute(environment: ExecutionEnvironment, state: RunProfileState): Promise<RunContentDescriptor?> =
    runAsync(environment.project) { state.execute(environment.executor, this) }
      .thenAsync { result -> AppUIExecutor.onUiThread().submit { showRunContent(result, environment) } }
}

/** What a Python process runs: a script or a module, with the interpreter's and its own parameters. */
class PythonExecution(var pythonScriptPath: String?, var moduleName: String? = null) {
  val interpreterParameters: MutableList<String> = mutableListOf()
  val parameters: MutableList<String> = mutableListOf()
  val envs: MutableMap<String, String> = mutableMapOf()
  var workingDir: String? = null
}

/** Turns the execution a configuration describes into the one that is launched. */
interface PythonScriptTargetedCommandLineBuilder {
  fun build(pythonScript: PythonExecution): PythonExecution
}

/** Runs a Python configuration's script with its SDK's interpreter, as a real process. */
open class PythonCommandLineState(val config: AbstractPythonRunConfiguration<*>) : RunProfileState {
  private fun configuredExecution(): PythonExecution = PythonExecution(config.scriptName).apply {
    parameters += ParametersListUtil.parse(config.scriptParameters)
    envs += config.envs
    workingDir = config.project.basePath
  }

  /** An ordinary run: the interpreter options come first. */
  @Throws(ExecutionException::class)
  override fun execute(executor: Executor, runner: ProgramRunner<*>): ExecutionResult =
    start(configuredExecution().apply { interpreterParameters += ParametersListUtil.parse(config.interpreterOptions ?: "") })

  /** A run through [builder], which decides the launched execution. */
  @Throws(ExecutionException::class)
  fun execute(executor: Executor, builder: PythonScriptTargetedCommandLineBuilder): ExecutionResult = start(builder.build(configuredExecution()))

  private fun start(execution: PythonExecution): ExecutionResult {
    val python = config.sdk?.homePath ?: throw ExecutionException("No Python interpreter for ${config.name}")
    val target = execution.moduleName?.let { listOf("-m", it) } ?: listOfNotNull(execution.pythonScriptPath)
    val commandLine = GeneralCommandLine(listOf(python) + execution.interpreterParameters + target + execution.parameters)
      .withWorkDirectory(execution.workingDir).withEnvironment(execution.envs)
    return try {
      DefaultExecutionResult(OSProcessHandler(commandLine))
    }
    catch (e: IOException) {
      throw ExecutionException(e.message, e)
    }
  }
}
