// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.openapi.util

data class TextRange(val startOffset: Int, val endOffset: Int) {
  fun contains(offset: Int): Boolean = offset in startOffset until endOffset
}
