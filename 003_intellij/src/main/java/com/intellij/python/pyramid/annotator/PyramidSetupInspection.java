/*
 * Inspection that flags Python and plain-text files in a Pyramid project when the project's base
 * directory has no "<project name>.egg-info" entry, and offers a setup quick fix. buildVisitor
 * makes a visitor bound to the session's type context. Both file visit methods send their file to
 * doCheck, which registers one problem covering the whole file.
 */
package com.intellij.python.pyramid.annotator;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPlainTextFile;
import com.intellij.python.pyramid.project.PyramidUtils;
import com.jetbrains.python.PythonProBundle;
import com.jetbrains.python.inspections.PyInspection;
import com.jetbrains.python.inspections.PyInspectionVisitor;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.types.TypeEvalContext;

import org.jetbrains.annotations.NotNull;

public final class PyramidSetupInspection extends PyInspection {

  @Override
  public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder,
                                                 boolean isOnTheFly,
                                                 @NotNull LocalInspectionToolSession session) {
    return new Visitor(holder, PyInspectionVisitor.getContext(session));
  }

  private static class Visitor extends PyInspectionVisitor {
    Visitor(@NotNull final ProblemsHolder holder, @NotNull TypeEvalContext context) {
      super(holder, context);
    }

    @Override
    public void visitPyFile(@NotNull PyFile node) {
      doCheck(node);
    }

    /**
     * Plain-text files go through the same check as Python files, so the warning can appear on
     * either kind.
     */
    public void visitPlainTextFile(@NotNull final PsiPlainTextFile file) {
      doCheck(file);
    }

    private void doCheck(@NotNull PsiFile node) {
      if (!PyramidUtils.isPyramidProject(node)) return;
      final Project project = node.getProject();
      String projectName = project.getName();
      VirtualFile projectFolder = project.getBaseDir();
      // The entry is looked up directly under the base directory using the project name. For
      // example, a project named shop needs shop.egg-info.
      VirtualFile eggInfo = projectFolder.findFileByRelativePath(projectName + ".egg-info");
      final ProblemsHolder holder = getHolder();
      // A missing entry and an entry the VFS reports as no longer existing both count as not
      // installed. A null holder means nothing is reported.
      if (holder != null && (eggInfo == null || !eggInfo.exists())) {

        holder.registerProblem(node, PythonProBundle.message("pyramid.project.not.installed.for.development"), 
                               new LocalQuickFix[]{new PyramidSetupQuickFix()});
      }
    }
  }
}
