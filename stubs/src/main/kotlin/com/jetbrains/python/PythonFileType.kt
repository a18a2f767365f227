// Stand-in for the Python plug-in's API: not the real implementation.
package com.jetbrains.python

import com.intellij.lang.Language
import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

/**
 * Unlike the plug-in's PythonFileType, this stub is not a file type and carries only an icon.
 */
class PythonFileType private constructor() {
  val icon: Icon = IconLoader.getIcon("/icons/python.svg", PythonFileType::class.java)

  companion object {
    @JvmField
    val INSTANCE: PythonFileType = PythonFileType()
  }
}

class PythonLanguage private constructor() : Language("Python") {
  companion object {
    @JvmField
    val INSTANCE: PythonLanguage = PythonLanguage()
  }
}
