/*
 * Sets up a Pyramid-style project both on disk and in PSI, runs every registered local inspection
 * and related-item line marker provider over it, and prints what they report. The arguments decide
 * the state being examined: setup.py always exists, while the egg-info folder and the installed
 * pyramid package exist only when asked for. views.py has a home view whose view_config renderer
 * names the template, and an about function that passes the same path to render. The template is
 * an XML file at that path, and a README acts as a non-Python file. With --fix, the first
 * problem's first quick fix is applied.
 */
package example

import com.intellij.codeInsight.daemon.DefaultGutterIconNavigationHandler
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider
import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.LeafPsiElement
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiPlainTextFile
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.xml.XmlFile
import com.jetbrains.python.packaging.management.PythonPackageManager
import com.jetbrains.python.psi.*
import java.nio.file.Files
import java.nio.file.Path

/**
 * Usage: PyramidExample <project name> <renderer path> <egg-info exists: true|false> <pyramid installed: true|false> [--fix]
 * Builds a Pyramid project in a temporary folder, runs the setup inspection and both line-marker
 * providers as the IDE does, and prints the problems and markers. With --fix it applies the quick
 * fix with a throw-away virtual environment's interpreter and shows whether the egg-info appeared.
 */
fun main(args: Array<String>) {
  if (args.size < 4) return println("usage: <project name> <renderer path> <egg-info exists> <pyramid installed> [--fix]")
  val (name, renderer) = args
  val base = Files.createTempDirectory("pyramid")
  // With --fix, a new virtual environment is created under the base folder (the program waits for
  // python3 -m venv to finish), and the SDK points at that environment's bin/python. Otherwise the
  // SDK path is just python3.
  val python = if ("--fix" in args) base.resolve("venv").also { ProcessBuilder("python3", "-m", "venv", it.toString()).inheritIO().start().waitFor() }.resolve("bin/python").toString() else "python3"
  // The setup name is the project name, so the folder checked later is "<name>.egg-info"; for
  // example, shop gives shop.egg-info.
  Files.writeString(base.resolve("setup.py"), "from setuptools import setup\nsetup(name='$name', packages=[])\n")
  // The third and fourth arguments count as true only when they are exactly "true"; any other text
  // means false.
  if (args[2] == "true") Files.createDirectories(base.resolve("$name.egg-info"))

  val project = Project(name, base.toString())
  val sdk = Sdk("Python", python)
  if (args[3] == "true") PythonPackageManager.forSdk(project, sdk).installedPackages += "pyramid"
  Module(name, project, listOf(VirtualFile(base)), sdk)
  // file() creates missing parent folders, writes the text, and returns a VirtualFile for the new
  // path.
  fun file(relative: String, text: String): VirtualFile =
    base.resolve(relative).also { Files.createDirectories(it.parent); Files.writeString(it, text) }.let(::VirtualFile)

  val views = PyFile("views.py", file("$name/views.py", ""), project,
    PyFunction("home", PyDecoratorList(PyDecorator(PyReferenceExpression("view_config"), PyKeywordArgument("renderer", PyStringLiteralExpression(renderer)))),
               PyStatementList(LeafPsiElement("return {}"))),
    PyFunction("about", null, PyStatementList(PyExpressionStatement(PyCallExpression(PyReferenceExpression("render"), PyStringLiteralExpression(renderer))))))
  // file() created views.py empty, so its PSI text is written over it here.
  Files.writeString(views.virtualFile!!.toNioPath(), views.text)
  // The template's PSI name is the last path segment. For example, renderer "templates/home.pt"
  // gives home.pt, stored at <name>/templates/home.pt.
  val template = XmlFile(Path.of(renderer).fileName.toString(), file("$name/$renderer", "<html/>"), project, "<html/>")
  val readme = PsiPlainTextFile("README.txt", file("README.txt", "Shop"), project, "Shop")
  listOf(views, template, readme).forEach(PsiManager.getInstance(project)::registerFile)

  // The IDE runs each registered inspection on each file.
  val inspections = ExtensionPointName.create<LocalInspectionTool>("com.intellij.localInspection").extensionList
  // Only views.py and the README are inspected; the template is not.
  val problems = listOf(views, readme).flatMap { file -> inspections.flatMap { it.inspect(file) } }
  problems.forEach { println("problem in ${it.psiElement.containingFile?.name}: ${it.descriptionTemplate} [fix: ${it.fixes.joinToString { f -> f.name }}]") }

  // ... and asks each line-marker provider for the markers of every element.
  val providers = ExtensionPointName.create<RelatedItemLineMarkerProvider>("com.intellij.codeInsight.lineMarkerProvider").extensionList
  for (file in listOf(views, template)) {
    // Providers receive the file itself plus all of its descendants, so a marker can attach to the
    // file or to any element inside it.
    val elements = listOf<PsiElement>(file) + PsiTreeUtil.findChildrenOfType(file, PsiElement::class.java)
    for (marker in providers.flatMap { it.collectNavigationMarkers(elements) }) {
      println("marker on ${marker.element.text.lines().first()} ${marker.range}: ${marker.lineMarkerTooltip}")
      // File targets are shown by name and other targets by their text, each followed by its
      // group.
      println("  targets: " + marker.createGotoRelatedItems.joinToString { "${(it.element as? com.intellij.psi.PsiFile)?.name ?: it.element.text} (${it.group})" })
      (marker.navigationHandler as? DefaultGutterIconNavigationHandler<*>)?.listedItems()?.forEach { println("  listed: $it") }
    }
  }

  if ("--fix" in args) {
    // Only the first fix of the first problem is applied. With no problems nothing is applied, but
    // the egg-info folder is still reported.
    problems.firstOrNull()?.let { it.fixes.first().applyFix(project, it) }
    println("$name.egg-info exists: ${Files.isDirectory(base.resolve("$name.egg-info"))}")
  }
}
