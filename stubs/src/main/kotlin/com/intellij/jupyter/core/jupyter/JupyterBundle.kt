// Stand-in for the notebook core plug-in: not the real implementation.
package com.intellij.jupyter.core.jupyter

import com.intellij.DynamicBundle

object JupyterBundle {
  private val bundle = DynamicBundle(JupyterBundle::class.java, "messages.JupyterBundle")

  @JvmStatic
  fun message(key: String, vararg params: Any): String = bundle.getMessage(key, *params)
}
