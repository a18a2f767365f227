package com.intellij.python.dap.run.providers

import com.intellij.execution.configurations.RunProfile
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.python.dap.run.DebugpyRunConfig
import com.intellij.python.dap.target.DebugpyTargetEnvironment
import com.jetbrains.python.run.AbstractPythonRunConfiguration
import kotlin.reflect.KClass

/**
 * Adds the launch settings of one kind of run configuration, the class it is typed by.
 */
abstract class TypedDebugpyConfigProvider<T : AbstractPythonRunConfiguration<*>>(private val configurationClass: KClass<T>) {
  abstract fun addCustomArgs(configuration: T, commonConfig: DebugpyRunConfig): DebugpyRunConfig

  /**
   * The settings for [configuration] when it is of this provider's class, with the program the
   * provider chose mapped to the path debugpy sees on the SDK's target; null for any other class.
   */
  fun getConfig(configuration: RunProfile, commonConfig: DebugpyRunConfig): DebugpyRunConfig? {
    if (!configurationClass.isInstance(configuration)) return null
    val typed = configurationClass.java.cast(configuration)
    return addCustomArgs(typed, commonConfig).also { it.target = mapPathToDebugpyTarget(typed.sdk, it.target) }
  }

  companion object {
    val EP_NAME: ExtensionPointName<TypedDebugpyConfigProvider<*>> = ExtensionPointName.create("com.intellij.python.dap.debugpyConfigProvider")
  }
}

/** The path debugpy sees on the SDK's target for a local [path]; unchanged without an SDK. */
fun mapPathToDebugpyTarget(sdk: Sdk?, path: String): String =
  sdk?.let { DebugpyTargetEnvironment(it).mapToTargetPath(path) } ?: path
