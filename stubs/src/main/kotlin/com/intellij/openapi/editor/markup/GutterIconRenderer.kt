// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.openapi.editor.markup

abstract class GutterIconRenderer {
  enum class Alignment { LEFT, RIGHT, CENTER }
}
