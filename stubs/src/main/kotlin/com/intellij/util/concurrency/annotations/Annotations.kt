// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.util.concurrency.annotations

annotation class RequiresBackgroundThread

annotation class RequiresReadLock
