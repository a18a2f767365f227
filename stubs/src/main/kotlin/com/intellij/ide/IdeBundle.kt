// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.ide

object IdeBundle : com.intellij.KeyAnsweringBundle()
