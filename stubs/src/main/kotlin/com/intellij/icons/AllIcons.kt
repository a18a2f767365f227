// Stand-in for the IDE platform API: not the real implementation. Icons are blank placeholders.
package com.intellij.icons

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

/**
 * Holds a few icon constants, each loaded by path through IconLoader; the platform's AllIcons has
 * many more.
 */
private fun icon(path: String): Icon = IconLoader.getIcon(path, AllIcons::class.java)

object AllIcons {
  object Actions {
    @JvmField val Execute: Icon = icon("/actions/execute.svg")
    @JvmField val Suspend: Icon = icon("/actions/suspend.svg")
    @JvmField val Copy: Icon = icon("/actions/copy.svg")
    @JvmField val StartDebugger: Icon = icon("/actions/startDebugger.svg")
    @JvmField val RunAll: Icon = icon("/actions/runAll.svg")
  }

  object General {
    @JvmField val InspectionsOK: Icon = icon("/general/inspectionsOK.svg")
    @JvmField val Add: Icon = icon("/general/add.svg")
  }

  object Ide {
    @JvmField val External_link_arrow: Icon = icon("/ide/external_link_arrow.svg")
  }

  object FileTypes {
    @JvmField val Html: Icon = icon("/fileTypes/html.svg")
  }
}
