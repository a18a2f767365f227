/*
 * Writes a Python steps file and a Gherkin feature file into a temporary project, registers both
 * with the PsiManager, and asks each registered Cucumber JVM extension for the module's step
 * definitions. Arguments before "--" become decorated functions step_0, step_1 and so on.
 * Arguments after it become steps of one feature. Each definition found is then matched back
 * against those steps.
 */
package example

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.jetbrains.python.psi.PyDecorator
import com.jetbrains.python.psi.PyDecoratorList
import com.jetbrains.python.psi.PyFile
import com.jetbrains.python.psi.PyFunction
import com.jetbrains.python.psi.PyReferenceExpression
import com.jetbrains.python.psi.PyStatementList
import com.jetbrains.python.psi.PyStringLiteralExpression
import com.intellij.psi.LeafPsiElement
import java.nio.file.Files
import org.jetbrains.plugins.cucumber.psi.GherkinFile
import org.jetbrains.plugins.cucumber.psi.GherkinStep
import org.jetbrains.plugins.cucumber.psi.GherkinStepsHolder
import org.jetbrains.plugins.cucumber.steps.CucumberJvmExtensionPoint

/**
 * Usage: GherkinExample <keyword> <pattern> ... -- <feature line> ...
 * Writes a steps file with one decorated function per pair and a feature file with the lines, then
 * prints each definition the registered provider finds: its regexp, variables and the steps it serves.
 */
fun main(args: Array<String>) {
  // Without "--", indexOf gives -1, takeIf turns that into null, and the program prints usage and
  // stops.
  val split = args.indexOf("--").takeIf { it >= 0 } ?: return println("usage: <keyword> <pattern> ... -- <feature line> ...")
  val root = Files.createTempDirectory("bdd")
  val project = Project("bdd", root.toString())
  val module = Module("bdd", project, listOf(VirtualFile(root)))
  val functions = args.take(split).chunked(2).mapIndexed { i, (keyword, pattern) ->
    PyFunction("step_$i", PyDecoratorList(PyDecorator(PyReferenceExpression(keyword), PyStringLiteralExpression(pattern))), PyStatementList(LeafPsiElement("pass")))
  }
  val steps = args.drop(split + 1).map { GherkinStep(it.substringBefore(' '), it.substringAfter(' ')) }
  val stepsFile = root.resolve("steps/steps.py").also { Files.createDirectories(it.parent) }
  val featureFile = root.resolve("eating.feature")
  val psiManager = PsiManager.getInstance(project)
  psiManager.registerFile(PyFile("steps.py", VirtualFile(stepsFile), project, *functions.toTypedArray()))
  psiManager.registerFile(GherkinFile("eating.feature", VirtualFile(featureFile), project, GherkinStepsHolder("eating", *steps.toTypedArray())))
  // Every registered file is written to its own path from its PSI text, so the disk matches what
  // was registered.
  psiManager.allFiles.forEach { Files.writeString(it.virtualFile!!.toNioPath(), it.text) }

  // The Gherkin host asks every registered provider for the module's definitions.
  val definitions = CucumberJvmExtensionPoint.EP_NAME.extensionList.flatMap { it.loadStepsFor(null, module) }
  for (definition in definitions) {
    println("${(definition.getElement() as PyDecorator).text}: regexp ${definition.getCucumberRegex()}, variables ${definition.getVariableNames()}")
    // A step is listed only when the definition supports it and its regexp also matches the step's
    // name.
    steps.filter { definition.supportsStep(it) && definition.matches(it.name) }.forEach { println("  serves: ${it.text.trim()}") }
  }
}
