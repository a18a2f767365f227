// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.idea

object ActionsBundle : com.intellij.KeyAnsweringBundle()
