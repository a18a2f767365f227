// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.openapi.project

import com.intellij.openapi.actionSystem.AnAction
import javax.swing.Icon

/** An action that may run while indexes are being built. */
abstract class DumbAwareAction(text: String? = null, description: String? = null, icon: Icon? = null) : AnAction(text, description, icon) {
  constructor(icon: Icon?) : this(null, null, icon)
}
