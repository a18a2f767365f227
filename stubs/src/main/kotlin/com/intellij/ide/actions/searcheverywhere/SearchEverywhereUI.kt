// Stand-in for the IDE platform API: not the real implementation. Plain Swing.
package com.intellij.ide.actions.searcheverywhere

import javax.swing.JPanel

/** The search-everywhere popup's panel. */
class SearchEverywhereUI : JPanel()
