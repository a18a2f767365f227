// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.execution

import com.intellij.execution.process.ProcessHandler

open class ExecutionException(message: String?, cause: Throwable? = null) : Exception(message, cause)

interface ExecutionResult {
  val processHandler: ProcessHandler
}

class DefaultExecutionResult(override val processHandler: ProcessHandler) : ExecutionResult

/** How a configuration runs: `Run`, `Debug`, `Coverage`. */
class Executor(val id: String)
