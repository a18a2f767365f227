// Stand-in for the IDE platform API: not the real implementation. Plain Swing.
package com.intellij.ui.tabs.impl

import javax.swing.JLabel

/** An editor tab's label, with the tab it shows. */
class TabLabel(val info: TabInfo) : JLabel(info.text) {
  class TabInfo(val text: String)
}
