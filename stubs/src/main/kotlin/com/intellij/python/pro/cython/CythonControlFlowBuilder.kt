// Stand-in for the Cython support's control-flow builder: not the real implementation. There is no
// Cython PSI to visit here, so it builds the host's Python control flow.
package com.intellij.python.pro.cython

import com.jetbrains.python.codeInsight.controlflow.PyControlFlowBuilder
import com.jetbrains.python.psi.LanguageLevel

class CythonControlFlowBuilder(val languageLevel: LanguageLevel) : PyControlFlowBuilder()
