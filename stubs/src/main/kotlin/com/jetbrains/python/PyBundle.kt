// Stand-in for the Python plug-in's API: not the real implementation.
package com.jetbrains.python

object PyBundle : com.intellij.KeyAnsweringBundle()
