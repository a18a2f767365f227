// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.util.containers

import com.intellij.openapi.util.Condition

object ContainerUtil {
  @JvmStatic
  fun <T> filter(collection: Collection<T>, condition: Condition<in T>): List<T> = collection.filter { condition.value(it) }
}
