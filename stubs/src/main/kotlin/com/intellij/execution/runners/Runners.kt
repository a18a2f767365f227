// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.execution.runners

import com.intellij.execution.Executor
import com.intellij.execution.configurations.ConfigurationInfoProvider
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import org.jetbrains.concurrency.Promise

/** One run of a profile: the executor, the project, the state to run and the data the host hands on. */
class ExecutionEnvironment(val executor: Executor, val project: Project, val runProfile: RunProfile, val state: RunProfileState?,
                           val dataContext: DataContext = DataContext())

interface ProgramRunner<Settings : RunnerSettings> {
  val runnerId: String
  fun canRun(executorId: String, profile: RunProfile): Boolean
  fun createConfigurationData(settingsProvider: ConfigurationInfoProvider): Settings? = null
  fun execute(environment: ExecutionEnvironment): Promise<RunContentDescriptor?>

  companion object {
    private val EP_NAME = ExtensionPointName.create<ProgramRunner<*>>("com.intellij.programRunner")

    /** The first registered runner that can run [profile] with the executor. */
    @JvmStatic
    fun getRunner(executorId: String, profile: RunProfile): ProgramRunner<*>? = EP_NAME.extensionList.firstOrNull { it.canRun(executorId, profile) }
  }
}

abstract class AsyncProgramRunner<Settings : RunnerSettings> : ProgramRunner<Settings> {
  protected abstract fun execute(environment: ExecutionEnvironment, state: RunProfileState): Promise<RunContentDescriptor?>

  override fun execute(environment: ExecutionEnvironment): Promise<RunContentDescriptor?> =
    execute(environment, environment.state ?: error("Nothing to run"))
}
