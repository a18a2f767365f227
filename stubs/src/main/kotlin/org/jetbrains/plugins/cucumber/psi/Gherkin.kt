// Stand-in for the Gherkin host plug-in: not the real implementation. Feature files are built in code.
package org.jetbrains.plugins.cucumber.psi

import com.intellij.lang.ASTNode
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.LeafPsiElement
import com.intellij.psi.PsiElementBase
import com.intellij.psi.PsiFile
import org.jetbrains.plugins.cucumber.steps.AbstractStepDefinition
import org.jetbrains.plugins.cucumber.steps.CucumberJvmExtensionPoint

class GherkinFile(name: String, virtualFile: VirtualFile?, project: Project?, vararg scenarios: GherkinStepsHolder)
  : PsiFile(name, virtualFile, project, *scenarios)

/** A scenario: its steps, in order. */
class GherkinStepsHolder(title: String, vararg steps: GherkinStep) : PsiElementBase(LeafPsiElement("Scenario: $title\n"), *steps) {
  fun getSteps(): Array<GherkinStep> = children.filterIsInstance<GherkinStep>().toTypedArray()
}

/** A step: its keyword (`Given`, `And`, ...) and its text. */
class GherkinStep(keyword: String, val name: String) : PsiElementBase(LeafPsiElement(keyword), LeafPsiElement(" $name\n")) {
  fun getKeyword(): ASTNode? = firstChild?.node

  /** The definitions the module's registered providers give that serve this step and match its text. */
  fun findDefinitions(): Collection<AbstractStepDefinition> {
    val module = ModuleUtilCore.findModuleForPsiElement(this) ?: return emptyList()
    return CucumberJvmExtensionPoint.EP_NAME.extensionList
      .flatMap { it.loadStepsFor(containingFile, module) }
      .filter { it.supportsStep(this) && it.matches(name) }
  }
}
