// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.ide.ui

/** The UI settings; listeners learn of changes through [fireUISettingsChanged]. */
class UISettings {
  var hideToolStripes: Boolean = false
  var showNewMainToolbar: Boolean = true
  var changesFired: Int = 0
    private set

  fun fireUISettingsChanged() {
    changesFired++
  }

  companion object {
    private val instance = UISettings()

    @JvmStatic
    fun getInstance(): UISettings = instance
  }
}
