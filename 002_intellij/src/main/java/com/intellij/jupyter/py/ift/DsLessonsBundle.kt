/*
 * Looks up the notebook lessons' localized messages by key from the `messages.DsLessonsBundle`
 * resource bundle and fills in the given parameters.
 */
package com.intellij.jupyter.py.ift

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

object DsLessonsBundle {
  private const val BUNDLE = "messages.DsLessonsBundle"

  private val bundle = DynamicBundle(DsLessonsBundle::class.java, BUNDLE)

  @JvmStatic
  fun message(key: @PropertyKey(resourceBundle = BUNDLE) String, vararg params: Any): String = bundle.getMessage(key, *params)
}
