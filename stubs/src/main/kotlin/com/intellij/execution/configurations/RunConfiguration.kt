// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.execution.configurations

import com.intellij.execution.ExecutionException
import com.intellij.execution.ExecutionResult
import com.intellij.execution.Executor
import com.intellij.execution.runners.ProgramRunner
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolderBase

interface RunProfile {
  val name: String
}

abstract class RunConfiguration(val project: Project, override val name: String) : UserDataHolderBase(), RunProfile

/** What running a configuration does. */
interface RunProfileState {
  @Throws(ExecutionException::class)
  fun execute(executor: Executor, runner: ProgramRunner<*>): ExecutionResult?
}

interface RunnerSettings

interface ConfigurationInfoProvider
