/*
 * Adds a gutter marker on a Pyramid view function's name that navigates to the template named by
 * the renderer argument of its view_config decorator. collectLineMarkersForElement keeps only
 * functions in a Pyramid project and scans their decorators. It resolves the renderer path first
 * under "<base dir>/<project name>/" and then in the module's template folders. It adds a marker
 * for each matching decorator whose template resolves to a PSI file.
 */
package com.intellij.python.pyramid.annotator;

import com.google.common.collect.Lists;
import com.intellij.codeInsight.daemon.DefaultGutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider;
import com.intellij.icons.AllIcons;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.QualifiedName;
import com.intellij.python.pyramid.project.PyramidUtils;
import com.intellij.template.lang.core.templateLanguages.TemplatesService;
import com.intellij.util.ConstantFunction;
import com.jetbrains.python.PythonProBundle;
import com.jetbrains.python.psi.PyDecorator;
import com.jetbrains.python.psi.PyDecoratorList;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.python.psi.PyStringLiteralExpression;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Provides line marker with template that is used in current method
 */
public final class PyramidViewLineMarkerProvider extends RelatedItemLineMarkerProvider {
  /**
   * Used both as the marker tooltip and as the title of the navigation popup.
   */
  private static final @NlsContexts.Tooltip String GOTO_TEMPLATE_TOOLTIP = PythonProBundle.message("pyramid.goto.template.tooltip");

  private static final @NlsContexts.Label String VIEWS_GROUP = PythonProBundle.message("pyramid.views.group");

  @Override
  protected void collectNavigationMarkers(@NotNull PsiElement element, @NotNull Collection<? super RelatedItemLineMarkerInfo<?>> result) {
    collectLineMarkersForElement(result, element);
  }

  public static void collectLineMarkersForElement(Collection<? super RelatedItemLineMarkerInfo<?>> result, PsiElement element) {
    if (element instanceof PyFunction) {
      PyFunction function = (PyFunction)element;
      if (!PyramidUtils.isPyramidProject(element)) return;
      PyDecoratorList decoratorList = function.getDecoratorList();
      if (decoratorList == null) return;
      for (PyDecorator decorator : decoratorList.getDecorators()) {
        QualifiedName qualifiedName = decorator.getQualifiedName();
        // A bare view_config and the qualified view.view_config both count, and every other
        // decorator is skipped.
        if (qualifiedName == null || (!(qualifiedName.matches("view_config") ||
                                        qualifiedName.matches("view", "view_config")))) {
          continue;
        }
        // The renderer is taken from positional index 1 or the keyword renderer, and it must be a
        // string literal.
        PyStringLiteralExpression argument = decorator.getArgument(1, "renderer", PyStringLiteralExpression.class);
        // Returning here, unlike the continue above, also stops the scan of any later decorators
        // on the function.
        if (argument == null) return;
        Project project = element.getProject();
        String filePath = argument.getStringValue();
        // For example, a project named shop with renderer 'templates/home.pt' looks up
        // shop/templates/home.pt under the base directory.
        VirtualFile virtualFile = project.getBaseDir().findFileByRelativePath(project.getName() + "/" + filePath);
        if (virtualFile == null) {
          Module module = ModuleUtilCore.findModuleForPsiElement(element);
          // This fallback runs only when the project-relative lookup fails. It asks the template
          // service of the function's module for its template folders.
          List<VirtualFile> folders = TemplatesService.getInstance(module).getTemplateFolders();
          for (VirtualFile folder : folders) {
            // The first folder in list order that contains the path wins.
            if ((virtualFile = folder.findFileByRelativePath(filePath)) != null) break;
          }
        }
        if (virtualFile == null) return;
        PsiFile file = PsiManager.getInstance(project).findFile(virtualFile);
        if (file == null) return;
        // The marker is attached to the function's name identifier, so its range is the name's
        // text range. A function without a name gets no marker.
        PsiElement identifier = function.getNameIdentifier();
        if (identifier != null) {
          RelatedItemLineMarkerInfo<PsiElement> info =
            new RelatedItemLineMarkerInfo<>(identifier, identifier.getTextRange(), AllIcons.FileTypes.Html,
                                            new ConstantFunction<>(GOTO_TEMPLATE_TOOLTIP),
                                            new DefaultGutterIconNavigationHandler<>(Lists.newArrayList(file), GOTO_TEMPLATE_TOOLTIP),
                                            GutterIconRenderer.Alignment.RIGHT,
                                            () -> GotoRelatedItem.createItems(Lists.newArrayList(file), VIEWS_GROUP));
          // Each matching decorator that resolves adds its own marker, so several view_config
          // decorators can give several markers on one name.
          result.add(info);
        }
      }
    }
  }
}
