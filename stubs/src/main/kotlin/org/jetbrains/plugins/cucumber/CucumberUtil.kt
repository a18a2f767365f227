// Stand-in for the Gherkin host plug-in: not the real implementation.
package org.jetbrains.plugins.cucumber

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiReference
import com.intellij.psi.search.SearchScope
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.Processor
import org.jetbrains.plugins.cucumber.psi.GherkinFile
import org.jetbrains.plugins.cucumber.psi.GherkinStep

object CucumberUtil {
  /**
   * Hands [consumer] a reference from each step of the scope's feature files that resolves to
   * [element], the definition's element: one whose definitions hold it.
   */
  @JvmStatic
  fun findGherkinReferencesToElement(element: PsiElement, regex: String, consumer: Processor<in PsiReference>, scope: SearchScope) {
    val definition = element
    PsiManager.getInstance(element.project).allFiles
      .filter { it is GherkinFile && scope.contains(it.virtualFile) }
      .flatMap { PsiTreeUtil.findChildrenOfType(it, GherkinStep::class.java) }
      .filter { step -> step.findDefinitions().any { it.getElement() == definition } }
      .forEach { step ->
        consumer.process(object : PsiReference {
          override val element: PsiElement = step
          override fun resolve(): PsiElement = definition
        })
      }
  }
}
