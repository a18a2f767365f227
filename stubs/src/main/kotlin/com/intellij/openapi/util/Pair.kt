// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.openapi.util

data class Pair<A, B>(@JvmField val first: A, @JvmField val second: B) {
  companion object {
    @JvmStatic
    fun <A, B> create(first: A, second: B): Pair<A, B> = Pair(first, second)
  }
}

fun interface Condition<T> {
  fun value(t: T): Boolean
}
