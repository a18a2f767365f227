// Stand-in for the IDE platform API: not the real implementation. Runs real processes.
package com.intellij.execution.process

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.util.Key
import java.io.InputStream

object ProcessOutputTypes {
  @JvmField val STDOUT: Key<Any> = Key.create("stdout")
  @JvmField val STDERR: Key<Any> = Key.create("stderr")
}

class ProcessEvent(val processHandler: ProcessHandler, val text: String = "", val exitCode: Int = 0)

/**
 * Unlike the platform's listener, this one has no startNotified or processWillTerminate callbacks,
 * so listeners hear only of output and of the end.
 */
interface ProcessListener {
  fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {}
  fun processTerminated(event: ProcessEvent) {}
}

abstract class ProcessHandler {
  protected val listeners: MutableList<ProcessListener> = java.util.concurrent.CopyOnWriteArrayList()

  fun addProcessListener(listener: ProcessListener) {
    listeners += listener
  }

  abstract fun startNotify()
  abstract fun destroyProcess()
  abstract val isProcessTerminated: Boolean
  abstract fun waitFor(): Boolean
}

/** Streams a real process's output, line by line, to its listeners once [startNotify] is called. */
open class OSProcessHandler(val commandLine: GeneralCommandLine) : ProcessHandler() {
  val process: Process = commandLine.createProcess()
  private val readers = mutableListOf<Thread>()
  @Volatile private var started = false

  @Synchronized
  override fun startNotify() {
    if (started) return
    started = true
    readers += reader(process.inputStream, ProcessOutputTypes.STDOUT)
    readers += reader(process.errorStream, ProcessOutputTypes.STDERR)
    Thread {
      val exitCode = process.waitFor()
      readers.forEach(Thread::join)
      listeners.forEach { it.processTerminated(ProcessEvent(this, exitCode = exitCode)) }
    }.apply { isDaemon = true }.start()
  }

  /** Destroying the process closes its streams under the reader: its output ends there. */
  private fun reader(stream: InputStream, type: Key<*>): Thread = Thread {
    try {
      stream.bufferedReader().forEachLine { line -> listeners.forEach { it.onTextAvailable(ProcessEvent(this, "$line\n"), type) } }
    }
    catch (_: java.io.IOException) {}
  }.apply { isDaemon = true; start() }

  override fun destroyProcess() {
    process.destroy()
  }

  override val isProcessTerminated: Boolean get() = !process.isAlive

  override fun waitFor(): Boolean {
    process.waitFor()
    readers.forEach(Thread::join)
    return true
  }
}

/**
 * Here it adds nothing to OSProcessHandler: it has no killProcess and no soft-kill-first destroy,
 * unlike the platform class, which can end a process forcibly.
 */
open class KillableProcessHandler(commandLine: GeneralCommandLine) : OSProcessHandler(commandLine)

class ProcessOutput(val stdout: String, val stderr: String, val exitCode: Int)

/** Runs a command line to its end and keeps its output. */
class CapturingProcessHandler(commandLine: GeneralCommandLine) : OSProcessHandler(commandLine) {
  fun runProcess(): ProcessOutput {
    val stdout = StringBuffer()
    val stderr = StringBuffer()
    addProcessListener(object : ProcessListener {
      override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
        (if (outputType == ProcessOutputTypes.STDOUT) stdout else stderr).append(event.text)
      }
    })
    startNotify()
    waitFor()
    return ProcessOutput(stdout.toString(), stderr.toString(), process.exitValue())
  }
}
