// Stand-in for the IDE platform API: not the real implementation. A promise over a CompletableFuture.
package org.jetbrains.concurrency

import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class Promise<T>(val future: CompletableFuture<T>) {
  fun <R> thenAsync(done: (T) -> Promise<R>): Promise<R> = Promise(future.thenCompose { done(it).future })

  /** The value, or the failure that rejected the promise. */
  fun blockingGet(timeout: Int, unit: TimeUnit): T? = future.get(timeout.toLong(), unit)
}
