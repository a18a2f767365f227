// Stand-in for the IDE platform API: not the real implementation. Puts the copied text on the system
// clipboard; where there is no display (headless tests), on a clipboard of its own.
package com.intellij.openapi.ide

import java.awt.GraphicsEnvironment
import java.awt.Toolkit
import java.awt.datatransfer.Clipboard
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection

object CopyPasteManager {
  private val clipboard: Clipboard =
    if (GraphicsEnvironment.isHeadless()) Clipboard("CopyPasteManager") else Toolkit.getDefaultToolkit().systemClipboard

  val contents: String? get() = clipboard.getContents(null)?.getTransferData(DataFlavor.stringFlavor) as? String

  @JvmStatic
  fun copyTextToClipboard(text: String) = clipboard.setContents(StringSelection(text), null)
}
