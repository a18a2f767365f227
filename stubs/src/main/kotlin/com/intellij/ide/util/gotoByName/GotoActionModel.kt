// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.ide.util.gotoByName

import com.intellij.openapi.actionSystem.AnAction

class GotoActionModel {
  class MatchedValue(val value: Any)

  class ActionWrapper(val action: AnAction)
}
