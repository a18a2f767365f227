/*
 * Looks up Django messages by key in the DjangoBundle resource bundle, filling in the given
 * parameters.
 */
package com.jetbrains.django.ui

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

object DjangoBundle {
  private const val BUNDLE = "messages.DjangoBundle"

  private val bundle = DynamicBundle(DjangoBundle::class.java, BUNDLE)

  @JvmStatic
  fun message(key: @PropertyKey(resourceBundle = BUNDLE) String, vararg params: Any): String = bundle.getMessage(key, *params)
}
