// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.util

fun interface Processor<T> {
  fun process(t: T): Boolean
}

fun interface Function<Param, Result> {
  @Suppress("FunctionName")
  fun `fun`(param: Param): Result
}

/** A function that answers the same value whatever it is given. */
class ConstantFunction<Param, Result>(private val value: Result) : Function<Param, Result> {
  override fun `fun`(param: Param): Result = value
}

object ArrayUtil {
  @JvmStatic
  fun <T> find(src: Array<out T>, obj: T): Int = src.indexOf(obj)
}

object ObjectUtils {
  @JvmStatic
  fun <T> tryCast(obj: Any?, clazz: Class<T>): T? = if (clazz.isInstance(obj)) clazz.cast(obj) else null
}

object CommonProcessors {
  open class CollectProcessor<T> : Processor<T> {
    private val collected = mutableListOf<T>()
    val results: Collection<T> get() = collected

    override fun process(t: T): Boolean {
      collected += t
      return true
    }
  }
}
