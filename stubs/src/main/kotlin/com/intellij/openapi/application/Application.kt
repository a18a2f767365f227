// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.openapi.application

import java.util.concurrent.Callable
import java.util.concurrent.CompletableFuture
import javax.swing.SwingUtilities
import org.jetbrains.concurrency.Promise

abstract class AccessToken : AutoCloseable {
  abstract fun finish()

  override fun close() = finish()
}

/** Runs work on the UI thread. */
class AppUIExecutor private constructor() {
  fun <T> submit(task: Callable<T>): Promise<T> = Promise(CompletableFuture.supplyAsync({ task.call() }, SwingUtilities::invokeLater))

  companion object {
    @JvmStatic
    fun onUiThread(): AppUIExecutor = AppUIExecutor()
  }
}

/** When a runnable may run: with no modal dialog open, or any time. */
class ModalityState private constructor() {
  companion object {
    @JvmStatic
    fun nonModal(): ModalityState = ModalityState()
  }
}

fun <T> invokeAndWaitIfNeeded(modalityState: ModalityState? = null, runnable: () -> T): T {
  if (SwingUtilities.isEventDispatchThread()) return runnable()
  var result: T? = null
  SwingUtilities.invokeAndWait { result = runnable() }
  @Suppress("UNCHECKED_CAST")
  return result as T
}

fun invokeLater(state: ModalityState? = null, runnable: () -> Unit) = SwingUtilities.invokeLater(runnable)

/** Runs [action] with write access: the host has no other writer here, so it runs at once. */
fun <T> runWriteAction(action: () -> T): T = action()
