// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.openapi.wm

import com.intellij.ui.content.ContentManager

/** A tool window: its tabs, in its content manager (none once the window is being torn down). */
class ToolWindow(val id: String, var contentManager: ContentManager? = ContentManager()) {
  /** Shows the window: there is no window frame here. */
  fun show() {}
}

