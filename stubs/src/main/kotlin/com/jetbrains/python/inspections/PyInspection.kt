// Stand-in for the Python plug-in's API: not the real implementation.
package com.jetbrains.python.inspections

import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.codeInspection.ProblemsHolder
import com.jetbrains.python.psi.PyElementVisitor
import com.jetbrains.python.psi.types.TypeEvalContext

abstract class PyInspection : LocalInspectionTool()

/**
 * Unlike the plug-in's visitor, this stub has no helpers for registering problems, only the holder
 * and the context.
 */
open class PyInspectionVisitor(val holder: ProblemsHolder?, val context: TypeEvalContext) : PyElementVisitor() {
  companion object {
    @JvmStatic
    fun getContext(session: LocalInspectionToolSession): TypeEvalContext = TypeEvalContext.codeAnalysis(session.file.project, session.file)
  }
}
