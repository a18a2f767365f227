// Stand-in for the IDE platform API: not the real implementation. There is no licence here: the
// facade is absent, as in an IDE that holds none.
package com.intellij.ui

abstract class LicensingFacade {
  abstract val metadata: String?

  companion object {
    @JvmStatic
    fun getInstance(): LicensingFacade? = null
  }
}
