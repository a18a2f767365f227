/*
 * Looks up localized messages by key from the `messages.PythonProBundle` resource bundle and fills
 * in the given parameters.
 */
package com.jetbrains.python

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

object PythonProBundle {
  private const val BUNDLE = "messages.PythonProBundle"

  private val bundle = DynamicBundle(PythonProBundle::class.java, BUNDLE)

  @JvmStatic
  fun message(key: @PropertyKey(resourceBundle = BUNDLE) String, vararg params: Any): String = bundle.getMessage(key, *params)
}
