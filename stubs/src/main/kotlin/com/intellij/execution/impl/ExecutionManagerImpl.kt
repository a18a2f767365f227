// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.execution.impl

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.AccessToken

class ExecutionManagerImpl {
  companion object {
    /** Hands the environment's data context to the launch; nothing here reads it, so the token holds nothing. */
    fun withEnvironmentDataContext(dataContext: DataContext?): AccessToken = object : AccessToken() {
      override fun finish() {}
    }
  }
}
