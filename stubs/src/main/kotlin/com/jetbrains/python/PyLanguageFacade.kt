// Stand-in for the Python plug-in's API: not the real implementation.
package com.jetbrains.python

import com.intellij.psi.PsiFile
import com.jetbrains.python.psi.LanguageLevel
import com.jetbrains.python.psi.PyFile

fun getEffectiveLanguageLevel(file: PsiFile?): LanguageLevel = (file as? PyFile)?.languageLevel ?: LanguageLevel.getDefault()
