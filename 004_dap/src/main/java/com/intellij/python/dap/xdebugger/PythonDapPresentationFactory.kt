/*
 * Provides stack-frame creation for the shared DAP presentation base class: the project, frame
 * accessor, debugpy edition flow and evaluator provider go to the base class, and only the debug
 * session is kept here so it can be handed to each frame.
 */
package com.intellij.python.dap.xdebugger

import com.intellij.openapi.project.Project
import com.intellij.platform.dap.DapCommandProcessor
import com.intellij.platform.dap.DapStackFrame
import com.intellij.platform.dap.DapThread
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator
import com.intellij.xdebugger.frame.XStackFrame
import com.jetbrains.python.debugger.PyFrameAccessor
import kotlinx.coroutines.flow.StateFlow

/** IntelliJ-backed presentation: wraps DAP frames as [PythonDapStackFrame]. */
internal class PythonDapPresentationFactory(
  project: Project,
  frameAccessor: PyFrameAccessor,
  debugpyEdition: StateFlow<DebugpyEdition>,
  private val session: XDebugSession,
  evaluatorProvider: () -> XDebuggerEvaluator,
) : AbstractPythonDapPresentationFactory(project, frameAccessor, debugpyEdition, evaluatorProvider) {

  /**
   * Each call builds a new PythonDapStackFrame from this factory, the inherited namingScheme and
   * the stored session, passing the command processor, thread and DAP frame through unchanged.
   */
  override fun createStackFrame(
    commandProcessor: DapCommandProcessor,
    thread: DapThread,
    frame: DapStackFrame,
  ): XStackFrame = PythonDapStackFrame(this, commandProcessor, thread, frame, namingScheme, session)
}
