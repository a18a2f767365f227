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
