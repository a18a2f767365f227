package com.intellij.python.dap.run

/**
 * The launch settings debugpy gets: the program or module to run, its arguments and environment.
 * Providers add to them for their run configurations.
 */
class DebugpyRunConfig(
  var target: String = "",
  val args: MutableList<String> = mutableListOf(),
  val env: MutableMap<String, String> = mutableMapOf(),
)

/** What debugpy runs: a module by name, or a program by its path. */
sealed interface ModuleOrProgram {
  data class Module(val name: String) : ModuleOrProgram

  data class Program(val path: String) : ModuleOrProgram
}
