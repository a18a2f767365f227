// Stand-in for the Gherkin host plug-in: not the real implementation.
package org.jetbrains.plugins.cucumber.steps

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.module.Module
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

/** A step definition: the code element that implements the steps its regular expression matches. */
abstract class AbstractStepDefinition(private val element: PsiElement?) {
  fun getElement(): PsiElement? = element

  fun getCucumberRegex(): String? = element?.let { getCucumberRegexFromElement(it) }

  protected abstract fun getCucumberRegexFromElement(element: PsiElement): String?

  abstract fun getVariableNames(): List<String>

  abstract fun supportsStep(step: PsiElement): Boolean

  abstract fun setValue(newValue: String)

  open fun supportsRename(newName: String?): Boolean = true

  protected open fun isCaseSensitive(): Boolean = true

  /** Whether the regular expression finds [stepName]; one that is no valid expression matches nothing. */
  fun matches(stepName: String): Boolean {
    val regex = getCucumberRegex() ?: return false
    val pattern = try { Pattern.compile(regex, if (isCaseSensitive()) 0 else Pattern.CASE_INSENSITIVE) } catch (_: PatternSyntaxException) { return false }
    return pattern.matcher(stepName).find()
  }
}

/** What a language's plug-in registers: the step definitions of a module. */
interface CucumberJvmExtensionPoint {
  fun loadStepsFor(featureFile: PsiFile?, module: Module): List<AbstractStepDefinition>

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<CucumberJvmExtensionPoint> = ExtensionPointName.create("org.jetbrains.plugins.cucumber.steps.cucumberJvmExtensionPoint")
  }
}
