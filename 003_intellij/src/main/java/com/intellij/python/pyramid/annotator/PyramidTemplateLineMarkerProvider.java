/*
 * Adds a gutter marker to XML files in a Pyramid project that links each file to the Python string
 * literals in the project's views.py files whose value names it. collectNavigationMarkers
 * delegates to collectLineMarkersForElement, which keeps only XML files. createLineMarker calls
 * getRenderers to gather matching literals and builds a right-aligned marker spanning the whole
 * file. The marker's popup labels each literal with getReferenceViewName. getRenderers is public
 * and rescans every views.py in project scope on each call.
 */
package com.intellij.python.pyramid.annotator;

import com.intellij.codeInsight.daemon.DefaultGutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.python.pyramid.project.PyramidUtils;
import com.intellij.util.ConstantFunction;
import com.intellij.util.Function;
import com.jetbrains.python.PythonFileType;
import com.jetbrains.python.PythonProBundle;
import com.jetbrains.python.codeInsight.PyElementListCellRenderer;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.python.psi.PyRecursiveElementVisitor;
import com.jetbrains.python.psi.PyStringLiteralExpression;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ListCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides line markers with views that use current template
 */
public final class PyramidTemplateLineMarkerProvider extends RelatedItemLineMarkerProvider {
  /**
   * Serves as both the marker tooltip and the title of the navigation popup.
   */
  private static final @NlsContexts.Tooltip String SELECT_VIEW_TOOLTIP = PythonProBundle.message("pyramid.select.view.tooltip");

  /**
   * Group under which the matching literals appear in Go to Related.
   */
  private static final @NlsContexts.Label String VIEWS_GROUP = PythonProBundle.message("pyramid.views.group");

  @Override
  protected void collectNavigationMarkers(@NotNull PsiElement element, @NotNull Collection<? super RelatedItemLineMarkerInfo<?>> result) {
    collectLineMarkersForElement(result, element);
  }

  private static void collectLineMarkersForElement(Collection<? super RelatedItemLineMarkerInfo<?>> result, PsiElement element) {
    if (element instanceof XmlFile && PyramidUtils.isPyramidProject(element)) {
      RelatedItemLineMarkerInfo<XmlFile> info = createLineMarker((XmlFile)element);
      if (info != null) {
        result.add(info);
      }
    }
  }

  @Nullable
  private static RelatedItemLineMarkerInfo<XmlFile> createLineMarker(XmlFile file) {
    final Set<PyStringLiteralExpression> result = getRenderers(file);
    // When no literal names this file, the method returns null and the caller adds no marker.
    if (!result.isEmpty()) {
      // The unchecked cast is needed because ConstantFunction is created raw. It returns the same
      // tooltip whatever file it receives.
      @SuppressWarnings("unchecked")
      RelatedItemLineMarkerInfo<XmlFile> info =
        new RelatedItemLineMarkerInfo<>(file, file.getTextRange(), PythonFileType.INSTANCE.getIcon(), (Function<XmlFile, String>)new ConstantFunction(SELECT_VIEW_TOOLTIP),
                                        new DefaultGutterIconNavigationHandler<XmlFile>(result, SELECT_VIEW_TOOLTIP) {
                                          @Override
                                          protected ListCellRenderer createListCellRenderer() {
                                            // The popup shows each literal as its view label
                                            // instead of the default Python element text, falling
                                            // back to that default only if the label is null.
                                            return new PyElementListCellRenderer() {
                                              @Override
                                              public String getElementText(PsiElement element) {
                                                String viewName = getReferenceViewName(element);
                                                return (viewName != null) ? viewName : super.getElementText(element);
                                              }
                                            };
                                          }
                                        }, GutterIconRenderer.Alignment.RIGHT, () -> GotoRelatedItem.createItems(result, VIEWS_GROUP));
      return info;
    }
    return null;
  }

  public static Set<PyStringLiteralExpression> getRenderers(PsiFile file) {
    final Set<PyStringLiteralExpression> result = new HashSet<>();
    Project project = file.getProject();
    // Only files named exactly views.py inside project scope are searched. Other file names are
    // never scanned.
    PsiFile[] files = FilenameIndex.getFilesByName(project, "views.py", ProjectScope.getProjectScope(project));
    for (PsiFile viewsFile : files) {
      if (viewsFile instanceof PyFile) {
        PyRecursiveElementVisitor visitor = new PyRecursiveElementVisitor() {
          @Override
          public void visitPyStringLiteralExpression(@NotNull PyStringLiteralExpression node) {
            String stringValue = node.getStringValue();
            // This is a plain suffix test on the literal's value. For home.pt, both
            // 'templates/home.pt' and 'myhome.pt' match.
            if (stringValue.endsWith(file.getName())) {
              result.add(node);
            }
          }
        };
        viewsFile.accept(visitor);
      }
    }
    return result;
  }

  /**
   * Builds the label from the parent directory and the file name joined with the platform
   * separator, for example pkg/views.py. If the literal lies inside a function, the label is
   * wrapped with the function's name through a bundle message.
   */
  private static String getReferenceViewName(PsiElement usage) {
    PsiFile file = usage.getContainingFile();
    String name = file.getName();
    PsiDirectory directory = file.getParent();
    if (directory != null) {
      name = directory.getName() + File.separator + name;
    }
    PyFunction func = PsiTreeUtil.getParentOfType(usage, PyFunction.class);
    if (func != null) {
      name = PythonProBundle.message("pyramid.reference.view.name", func.getName(), name);
    }
    return name;
  }
}
