// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.execution.runners

import com.intellij.execution.ExecutionResult
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.psi.search.GlobalSearchScope

/** Shows a run: its process's output goes to a console, and the process starts notifying. */
fun showRunContent(executionResult: ExecutionResult?, environment: ExecutionEnvironment): RunContentDescriptor? {
  executionResult ?: return null
  val console = ConsoleViewImpl(environment.project, GlobalSearchScope.allScope(environment.project), true, true)
  console.attachToProcess(executionResult.processHandler)
  executionResult.processHandler.startNotify()
  return RunContentDescriptor(console, executionResult.processHandler, environment.runProfile.name, executionResult)
}
