// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.ui

object UIBundle : com.intellij.KeyAnsweringBundle()
