// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.execution.impl

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.AccessToken

class ExecutionManagerImpl {
  companion object {
    private val current = ThreadLocal<DataContext?>()

    /** The data context of the environment being launched on this thread. */
    val environmentDataContext: DataContext? get() = current.get()

    /** Makes [dataContext] the environment's data context on this thread until the token is closed. */
    fun withEnvironmentDataContext(dataContext: DataContext?): AccessToken {
      val previous = current.get()
      current.set(dataContext)
      return object : AccessToken() {
        override fun finish() = current.set(previous)
      }
    }
  }
}
