/*
 * Tests the Pyramid support on hand-built PSI backed by files in a temporary folder: the setup
 * inspection, the template gutter marker and the view renderer marker. Each test first calls
 * project(), then register() or views() to put files on disk and into the project's PsiManager. It
 * then hands the PSI to an inspection or to a marker provider through markers().
 */
package com.intellij.python.pyramid.annotator

import com.intellij.codeInsight.daemon.DefaultGutterIconNavigationHandler
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.LeafPsiElement
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiPlainTextFile
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.xml.XmlFile
import com.intellij.template.lang.core.templateLanguages.TemplatesService
import com.jetbrains.python.packaging.management.PythonPackageManager
import com.jetbrains.python.psi.*
import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class PyramidTest {
  @TempDir
  lateinit var base: Path
  private lateinit var project: Project
  private lateinit var module: Module

  /**
   * Must run before any register() call, which goes through the PsiManager of the project set
   * here. With pyramid false, the SDK lists no Pyramid package; the module's single content root
   * is the temp folder.
   */
  private fun project(pyramid: Boolean = true) {
    project = Project("shop", base.toString())
    val sdk = Sdk("Python", "python3")
    if (pyramid) PythonPackageManager.forSdk(project, sdk).installedPackages += "Pyramid"
    module = Module("shop", project, listOf(VirtualFile(base)), sdk)
  }

  private fun <T : PsiFile> register(relative: String, create: (VirtualFile) -> T): T {
    // Writes an empty file, creating missing parent folders, so the PSI has a real VirtualFile
    // behind it; the PSI text comes from the create lambda.
    val path = base.resolve(relative).also { Files.createDirectories(it.parent); Files.writeString(it, "") }
    return create(VirtualFile(path)).also { PsiManager.getInstance(project).registerFile(it) }
  }

  /**
   * The PSI file is named views.py whatever relative path is given.
   */
  private fun views(relative: String = "shop/views.py", vararg functions: PyFunction) =
    register(relative) { PyFile("views.py", it, project, *functions) }

  private fun function(name: String, vararg decorators: PyDecorator, body: PsiElement = LeafPsiElement("pass")) =
    PyFunction(name, PyDecoratorList(*decorators), PyStatementList(body))

  private fun viewConfig(vararg arguments: PyExpression, callee: PyReferenceExpression = PyReferenceExpression("view_config")) = PyDecorator(callee, *arguments)

  /**
   * The file itself comes first, then all its descendants, so providers that mark whole files
   * (templates) and providers that mark names inside them (views) both see their elements.
   */
  private fun markers(provider: com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider, file: PsiFile) =
    provider.collectNavigationMarkers(listOf<PsiElement>(file) + PsiTreeUtil.findChildrenOfType(file, PsiElement::class.java))

  @Test
  fun `files of a project not installed for development get the setup problem`() {
    project()
    val py = views()
    val text = register("README.txt") { PsiPlainTextFile("README.txt", it, project, "Shop") }
    val problems = listOf(py, text).flatMap { PyramidSetupInspection().inspect(it) }
    // Both the Python file and the plain-text README are reported, each on the file element
    // itself, in input order.
    assertEquals(listOf(py, text), problems.map { it.psiElement })
    assertTrue(problems.all { it.fixes.single() is PyramidSetupQuickFix && it.descriptionTemplate.contains("not installed for development") })
    // A shop.egg-info folder in the project base clears the problem.
    Files.createDirectories(base.resolve("shop.egg-info"))
    assertEquals(0, PyramidSetupInspection().inspect(py).size)
  }

  @Test
  fun `no setup problem without pyramid`() {
    project(pyramid = false)
    assertEquals(0, PyramidSetupInspection().inspect(views()).size)
  }

  @Test
  fun `a template gets one marker listing the views that name it`() {
    project()
    val home = PyStringLiteralExpression("templates/home.pt")
    // A second literal object with the same text, so the marker must list both usages.
    val about = PyStringLiteralExpression("templates/home.pt")
    views("shop/views.py", function("home", body = PyExpressionStatement(home)), function("about", body = PyExpressionStatement(about)))
    // The plain-text file with the same string adds no related item.
    register("other/views.py") { PsiPlainTextFile("views.py", it, project, "templates/home.pt") }
    val template = register("shop/templates/home.pt") { XmlFile("home.pt", it, project, "<html/>") }
    val marker = markers(PyramidTemplateLineMarkerProvider(), template).single()
    assertEquals(template.textRange, marker.range)
    assertEquals(setOf(home, about), marker.createGotoRelatedItems.map { it.element }.toSet())
    // Items are labelled by function name and the views file's path relative to the base.
    assertEquals(setOf("home in shop/views.py", "about in shop/views.py"), (marker.navigationHandler as DefaultGutterIconNavigationHandler<*>).listedItems().toSet())
    // A template that no view names gets no marker.
    assertEquals(0, markers(PyramidTemplateLineMarkerProvider(), register("shop/templates/none.pt") { XmlFile("none.pt", it, project, "") }).size)
  }

  @Test
  fun `a view_config renderer marks the view's name with its template`() {
    project()
    val template = register("shop/templates/home.pt") { XmlFile("home.pt", it, project, "") }
    val inFolder = register("tpl/side.pt") { XmlFile("side.pt", it, project, "") }
    // The first folder does not exist; side.pt is found through the second.
    TemplatesService.getInstance(module).templateFolders = listOf(VirtualFile(base.resolve("nothing")), VirtualFile(base.resolve("tpl")))
    val renderer = PyKeywordArgument("renderer", PyStringLiteralExpression("templates/home.pt"))
    // The first decorator's keyword renderer names shop/templates/home.pt relative to the views
    // file. The second uses a qualified view.view_config whose string comes positionally after the
    // reference x.
    val home = function("home", viewConfig(renderer), viewConfig(PyReferenceExpression("x"), PyStringLiteralExpression("side.pt"), callee = PyReferenceExpression("view_config", PyReferenceExpression("view"))))
    // plain's decorator is not view_config, none has no arguments, and name's renderer is a
    // reference, not a string; none of these three gets a marker.
    val file = views("shop/views.py", home, function("plain", PyDecorator(PyReferenceExpression("other"), PyKeywordArgument("renderer", PyStringLiteralExpression("side.pt")))),
                     function("none", viewConfig()), function("name", viewConfig(PyKeywordArgument("renderer", PyReferenceExpression("r")))))
    val markers = markers(PyramidViewLineMarkerProvider(), file)
    // There is one marker per resolved decorator, both on home's name, in decorator order.
    assertEquals(listOf(home.nameIdentifier, home.nameIdentifier), markers.map { it.element })
    assertEquals(listOf(template, inFolder), markers.map { it.createGotoRelatedItems.single().element })
  }
}
