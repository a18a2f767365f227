// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.execution.configurations

import java.io.File

/** A command line: the executable, its parameters, working folder and environment. */
class GeneralCommandLine(var exePath: String, vararg parameters: String) {
  val parametersList: MutableList<String> = parameters.toMutableList()
  var workDirectory: File? = null
  val environment: MutableMap<String, String> = mutableMapOf()

  constructor(command: List<String>) : this(command.first(), *command.drop(1).toTypedArray())

  fun withWorkDirectory(path: String?): GeneralCommandLine = apply { workDirectory = path?.let(::File) }

  fun withEnvironment(env: Map<String, String>): GeneralCommandLine = apply { environment += env }

  val commandLineList: List<String> get() = listOf(exePath) + parametersList

  val commandLineString: String get() = commandLineList.joinToString(" ")

  fun createProcess(): Process =
    ProcessBuilder(commandLineList).directory(workDirectory).apply { environment().putAll(this@GeneralCommandLine.environment) }.start()
}
