// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.openapi.util

class Key<T>(val name: String) {
  override fun toString(): String = name

  companion object {
    @JvmStatic
    fun <T> create(name: String): Key<T> = Key(name)
  }
}

open class UserDataHolderBase {
  /**
   * A plain map with no locking here, unlike the platform's class, which allows access from
   * several threads.
   */
  private val data = mutableMapOf<Key<*>, Any?>()

  @Suppress("UNCHECKED_CAST")
  fun <T> getUserData(key: Key<T>): T? = data[key] as T?

  fun <T> putUserData(key: Key<T>, value: T?) {
    if (value == null) data.remove(key) else data[key] = value
  }
}
