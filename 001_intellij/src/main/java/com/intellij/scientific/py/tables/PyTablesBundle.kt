/*
 * Looks up the tables plugin's localized messages by key from the `messages.PyTablesBundle`
 * resource bundle and fills in the given parameters.
 */
package com.intellij.scientific.py.tables

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

object PyTablesBundle {
  private const val BUNDLE = "messages.PyTablesBundle"

  private val bundle = DynamicBundle(PyTablesBundle::class.java, BUNDLE)

  @JvmStatic
  fun message(key: @PropertyKey(resourceBundle = BUNDLE) String, vararg params: Any): String = bundle.getMessage(key, *params)
}
