// Stand-in for the Python plug-in's PSI: not the real implementation.
package com.jetbrains.python.psi.impl

import com.intellij.psi.LeafPsiElement
import com.intellij.psi.util.QualifiedName
import com.jetbrains.python.psi.PyElementImpl

/** A module brought in by an import. */
class PyImportedModule(val importedPrefix: QualifiedName) : PyElementImpl(LeafPsiElement(importedPrefix.toString()))
