/*
 * Finds a module's step definitions by scanning every Python file in its content scope for
 * decorators whose name, ignoring case, is given, when or then. Each match is wrapped as a
 * PyStepDefinition, and all of them share one TypeEvalContext. The feature file argument plays no
 * part in the search.
 */
package com.intellij.python.gherkin

import com.intellij.openapi.module.Module
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.search.FilenameIndex
import com.intellij.psi.util.PsiTreeUtil
import com.jetbrains.python.psi.PyDecorator
import com.jetbrains.python.psi.PyFile
import com.jetbrains.python.psi.types.TypeEvalContext
import org.jetbrains.plugins.cucumber.steps.AbstractStepDefinition
import org.jetbrains.plugins.cucumber.steps.CucumberJvmExtensionPoint

/**
 * The step definitions of a module: each decorator named after a Gherkin keyword in the module's
 * Python files, e.g. `@given("I have (?P<count>\d+) apples")`.
 */
class PyStepDefinitionProvider : CucumberJvmExtensionPoint {
  override fun loadStepsFor(featureFile: PsiFile?, module: Module): List<AbstractStepDefinition> {
    val project = module.project
    // A single code-analysis context is made per call and shared by every definition this call
    // returns.
    val context = TypeEvalContext.codeAnalysis(project, null)
    val psiManager = PsiManager.getInstance(project)
    // Files the PSI manager does not give back as PyFile are dropped; a decorator with no name
    // fails the filter, since null is not in the keyword set.
    return FilenameIndex.getAllFilesByExt(project, "py", module.moduleContentScope)
      .mapNotNull { psiManager.findFile(it) as? PyFile }
      .flatMap { PsiTreeUtil.findChildrenOfType(it, PyDecorator::class.java) }
      .filter { it.name?.lowercase() in STEP_KEYWORDS }
      .map { DecoratorStepDefinition(it, context) }
  }

  private class DecoratorStepDefinition(decorator: PyDecorator, context: TypeEvalContext) : PyStepDefinition(decorator, context)

  private companion object {
    val STEP_KEYWORDS = setOf("given", "when", "then")
  }
}
