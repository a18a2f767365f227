// Stand-in for the Python plug-in's API: not the real implementation.
package com.jetbrains.python.extensions

import com.intellij.psi.util.QualifiedName
import com.jetbrains.python.psi.PyFile

val PyFile.qName: QualifiedName? get() = QualifiedName.fromDottedString(moduleName)
