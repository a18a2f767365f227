// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.ide.ui

/** The UI settings; listeners learn of changes through [fireUISettingsChanged], and there are none here. */
class UISettings {
  var hideToolStripes: Boolean = false
  var showNewMainToolbar: Boolean = true

  fun fireUISettingsChanged() {}

  companion object {
    private val instance = UISettings()

    @JvmStatic
    fun getInstance(): UISettings = instance
  }
}
