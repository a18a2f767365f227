package example

import com.intellij.execution.Executor
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.python.pro.coverage.PyCoverageEnabledConfiguration
import com.jetbrains.python.run.AbstractPythonRunConfiguration
import com.jetbrains.python.run.PythonCommandLineState
import java.io.File
import java.util.concurrent.TimeUnit

/** A Python script configuration that can run with coverage. */
class PythonScriptConfiguration(project: Project, name: String) : AbstractPythonRunConfiguration<PythonScriptConfiguration>(project, name) {
  override fun canRunWithCoverage(): Boolean = true
}

/**
 * Usage: CoverageExample [--python=<interpreter>] [--options=<interpreter options>] <script> [<argument>...]
 * Runs the script with the Coverage executor as the IDE does (the interpreter needs coverage.py, e.g.
 * Debian's python3-coverage), then prints the command, the process's output and the data file.
 */
fun main(args: Array<String>) {
  val options = args.takeWhile { it.startsWith("--") }.associate { it.removePrefix("--").substringBefore('=') to it.substringAfter('=') }
  val script = args.drop(options.size)
  if (script.isEmpty()) return println("usage: [--python=<interpreter>] [--options=<interpreter options>] <script> [<argument>...]")
  val project = Project("coverage", File(script[0]).absoluteFile.parent)
  val configuration = PythonScriptConfiguration(project, File(script[0]).nameWithoutExtension).apply {
    sdk = Sdk("Python", options["python"] ?: "/usr/bin/python3")
    interpreterOptions = options["options"]
    scriptName = File(script[0]).absolutePath
    scriptParameters = script.drop(1).joinToString(" ")
  }
  // The coverage engine gives each configuration its coverage settings.
  val coverage = PyCoverageEnabledConfiguration(configuration)
  File(coverage.coverageFilePath).delete()

  val environment = ExecutionEnvironment(Executor("Coverage"), project, configuration, PythonCommandLineState(configuration))
  val runner = ProgramRunner.getRunner(environment.executor.id, configuration) ?: return println("no runner")
  val descriptor = runner.execute(environment).blockingGet(60, TimeUnit.SECONDS)!!
  val handler = descriptor.processHandler as OSProcessHandler
  handler.waitFor()
  println("runner: ${runner.runnerId}")
  println("command: ${handler.commandLine.commandLineString}")
  println("environment: ${handler.commandLine.environment}")
  println("output:\n${descriptor.executionConsole?.text}")
  println("exit code: ${handler.process.exitValue()}, data file ${coverage.coverageFilePath} exists: ${File(coverage.coverageFilePath).exists()}")
}
