/*
 * Tests the coverage runner end to end, using `echo` as the interpreter so each launch prints its
 * own arguments. Each launch sends a configuration through the runner, waits for the process to
 * exit, and then checks the command line and environment the runner produced. The coverage
 * settings must be attached by constructing PyCoverageEnabledConfiguration before launching; the
 * failure test shows what happens without them. The last test passes a state that is not a
 * PythonCommandLineState and checks that it runs with this runner but without the coverage
 * wrapping.
 */
package com.intellij.python.pro.coverage

import com.intellij.execution.ExecutionResult
import com.intellij.execution.Executor
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.jetbrains.python.run.AbstractPythonRunConfiguration
import com.jetbrains.python.run.PythonCommandLineState
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class PythonCoverageRunnerTest {
  private val project = Project("p", System.getProperty("java.io.tmpdir"))
  /**
   * The runner is looked up by executor id; the configuration passed here only serves that lookup.
   */
  private val runner = ProgramRunner.getRunner("Coverage", configuration()) as PythonCoverageRunner

  /** A script configuration whose interpreter is `echo`, so the process prints the command's arguments. */
  private fun configuration(options: String? = "-X dev -W error", withCoverage: Boolean = true) =
    object : AbstractPythonRunConfiguration<Nothing>(project, "script") {
      override fun canRunWithCoverage() = withCoverage
    }.apply {
      sdk = Sdk("Python", "echo")
      interpreterOptions = options
      scriptName = "/work/script.py"
      scriptParameters = "a b"
    }

  private fun launch(configuration: AbstractPythonRunConfiguration<*>, state: RunProfileState = PythonCommandLineState(configuration)): OSProcessHandler {
    // Blocks for up to 30 seconds on the runner's promise and expects both the descriptor and its
    // execution result to be present.
    val descriptor = runner.execute(ExecutionEnvironment(Executor("Coverage"), project, configuration, state)).blockingGet(30, TimeUnit.SECONDS)!!
    return (descriptor.executionResult!!.processHandler as OSProcessHandler).also { it.waitFor() }
  }

  @Test
  fun `only coverage runs of Python configurations that allow them`() {
    assertTrue(runner.canRun("Coverage", configuration()))
    assertFalse(runner.canRun("Run", configuration()))
    assertFalse(runner.canRun("Coverage", configuration(withCoverage = false)))
    // A profile that is not a Python run configuration is refused, even under the Coverage
    // executor.
    assertFalse(runner.canRun("Coverage", object : RunProfile { override val name = "other" }))
  }

  @Test
  fun `the script runs under coverage with the interpreter options`() {
    val configuration = configuration()
    val coverage = PyCoverageEnabledConfiguration(configuration)
    val handler = launch(configuration)
    // The options `-X dev -W error` are split into separate arguments and placed before `-m
    // coverage run`, followed by the script and its split parameters.
    assertEquals(listOf("echo", "-X", "dev", "-W", "error", "-m", "coverage", "run", "/work/script.py", "a", "b"), handler.commandLine.commandLineList)
    // The process environment carries the path that the settings object built from the temp dir
    // and the configuration name.
    assertEquals(coverage.coverageFilePath, handler.commandLine.environment["COVERAGE_FILE"])
    assertEquals(0, handler.process.exitValue())
  }

  @Test
  fun `blank options give no interpreter parameters`() {
    // Options made only of spaces yield no interpreter arguments at all, not even an empty one.
    val configuration = configuration(options = "  ").also { PyCoverageEnabledConfiguration(it) }
    assertEquals(listOf("echo", "-m", "coverage", "run", "/work/script.py", "a", "b"), launch(configuration).commandLine.commandLineList)
  }

  @Test
  fun `a configuration without coverage settings fails to launch`() {
    val failure = assertThrows<ExecutionException> { launch(configuration()) }
    // The runner's failure arrives wrapped, so its message is read from the cause.
    assertTrue(failure.cause!!.message!!.startsWith("Cannot get PyCoverageEnabledConfiguration from"))
  }

  @Test
  fun `another state runs as an ordinary run with this runner`() {
    val configuration = configuration()
    var usedRunner: ProgramRunner<*>? = null
    val state = object : RunProfileState {
      override fun execute(executor: Executor, runner: ProgramRunner<*>): ExecutionResult? {
        usedRunner = runner
        return PythonCommandLineState(configuration).execute(executor, runner)
      }
    }
    // There is no `-m coverage run` here, because the custom state's own command line is used
    // unchanged.
    assertEquals(listOf("echo", "-X", "dev", "-W", "error", "/work/script.py", "a", "b"), launch(configuration, state).commandLine.commandLineList)
    assertSame(runner, usedRunner)
  }
}
