// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.openapi

fun interface Disposable {
  fun dispose()
}
