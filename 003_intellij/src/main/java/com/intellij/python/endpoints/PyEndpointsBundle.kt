/*
 * Looks up localized messages by key in the messages.PyEndpointsBundle resource bundle and passes
 * params in as placeholder values.
 */
package com.intellij.python.endpoints

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

object PyEndpointsBundle {
  private const val BUNDLE = "messages.PyEndpointsBundle"

  private val bundle = DynamicBundle(PyEndpointsBundle::class.java, BUNDLE)

  fun message(key: @PropertyKey(resourceBundle = BUNDLE) String, vararg params: Any): String = bundle.getMessage(key, *params)
}
