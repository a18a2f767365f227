// Stand-in for the IDE platform API: not the real implementation. Keeps the copied text; the system
// clipboard is not needed.
package com.intellij.openapi.ide

object CopyPasteManager {
  @Volatile
  var contents: String? = null
    private set

  @JvmStatic
  fun copyTextToClipboard(text: String) {
    contents = text
  }
}
