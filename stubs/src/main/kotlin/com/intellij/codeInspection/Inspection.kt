// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.codeInspection

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile

interface LocalQuickFix {
  val familyName: String
  val name: String get() = familyName
  fun applyFix(project: Project, descriptor: ProblemDescriptor)
}

class ProblemDescriptor(val psiElement: PsiElement, val descriptionTemplate: String, val fixes: List<LocalQuickFix>)

/** Records the problems an inspection's visitor registers. */
class ProblemsHolder(val file: PsiFile) {
  val results: MutableList<ProblemDescriptor> = mutableListOf()

  fun registerProblem(element: PsiElement, descriptionTemplate: String, vararg fixes: LocalQuickFix) {
    results += ProblemDescriptor(element, descriptionTemplate, fixes.toList())
  }
}

class LocalInspectionToolSession(val file: PsiFile)

abstract class LocalInspectionTool {
  abstract fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean, session: LocalInspectionToolSession): PsiElementVisitor

  /** What the host does for a file: visits it with the tool's visitor and answers the problems registered. */
  fun inspect(file: PsiFile): List<ProblemDescriptor> {
    val holder = ProblemsHolder(file)
    file.accept(buildVisitor(holder, false, LocalInspectionToolSession(file)))
    return holder.results
  }
}
