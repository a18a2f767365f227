// Stand-in for the IDE platform API: not the real implementation. Values are computed on each call:
// nothing here tracks the changes a cache would depend on.
package com.intellij.psi.util

import com.intellij.openapi.project.Project

interface ModificationTracker {
  val modificationCount: Long
}

fun interface CachedValueProvider<T> {
  fun compute(): Result<T>?

  class Result<T>(val value: T, val dependencies: List<Any>) {
    companion object {
      @JvmStatic
      fun <T> createSingleDependency(value: T, dependency: Any): Result<T> = Result(value, listOf(dependency))
    }
  }
}

class CachedValuesManager {
  fun <T> getCachedValue(dataHolder: Any, provider: CachedValueProvider<T>): T? = provider.compute()?.value

  companion object {
    @JvmStatic
    fun getManager(project: Project): CachedValuesManager = project.getService(CachedValuesManager::class.java)
  }
}
