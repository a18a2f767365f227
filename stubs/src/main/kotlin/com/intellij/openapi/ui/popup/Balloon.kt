// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.openapi.ui.popup

interface Balloon {
  enum class Position { below, above, atLeft, atRight }
}
