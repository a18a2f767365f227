// Stand-in for the IDE platform API: not the real implementation.
package com.intellij

import java.text.MessageFormat
import java.util.Locale
import java.util.ResourceBundle

/** A message bundle read from its `.properties` on the class path. */
open class DynamicBundle(private val bundleClass: Class<*>, private val pathToBundle: String) {
  private val bundle: ResourceBundle by lazy { ResourceBundle.getBundle(pathToBundle, Locale.ROOT, bundleClass.classLoader) }

  fun getMessage(key: String, vararg params: Any?): String =
    bundle.getString(key).let { if (params.isEmpty()) it else MessageFormat(it, Locale.ROOT).format(params) }
}

/** A host bundle whose texts are not here: it answers with the key and its parameters. */
open class KeyAnsweringBundle {
  fun message(key: String, vararg params: Any?): String = if (params.isEmpty()) key else "$key(${params.joinToString()})"
}
