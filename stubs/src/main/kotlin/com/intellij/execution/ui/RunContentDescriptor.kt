// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.execution.ui

import com.intellij.execution.ExecutionResult
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.process.ProcessHandler

/** A shown run: its console, process and result. */
class RunContentDescriptor(val executionConsole: ConsoleViewImpl?, val processHandler: ProcessHandler?, val displayName: String,
                           val executionResult: ExecutionResult?)
