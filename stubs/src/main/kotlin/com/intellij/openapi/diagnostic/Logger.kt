// Stand-in for the IDE platform API: not the real implementation. Messages go to standard error, and
// errors are also kept where the example and tests read them.
package com.intellij.openapi.diagnostic

class Logger(private val category: String) {
  fun warn(message: String) = System.err.println("WARN [$category] $message")

  fun error(message: String) {
    System.err.println("ERROR [$category] $message")
    loggedErrors += message
  }

  companion object {
    /** The errors logged so far. */
    val loggedErrors: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    @JvmStatic
    fun getInstance(cls: Class<*>): Logger = Logger(cls.name)
  }
}

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)
