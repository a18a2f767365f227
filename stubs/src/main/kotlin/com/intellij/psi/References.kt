// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.psi

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.patterns.ElementPattern
import com.intellij.util.ProcessingContext

abstract class PsiReferenceContributor {
  abstract fun registerReferenceProviders(registrar: PsiReferenceRegistrar)
}

abstract class PsiReferenceProvider {
  abstract fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference>
}

class PsiReferenceRegistrar {
  private val providers = mutableListOf<Pair<ElementPattern<*>, PsiReferenceProvider>>()

  fun registerReferenceProvider(pattern: ElementPattern<out PsiElement>, provider: PsiReferenceProvider) {
    providers += pattern to provider
  }

  fun getReferences(element: PsiElement): List<PsiReference> =
    providers.filter { it.first.accepts(element) }.flatMap { it.second.getReferencesByElement(element, ProcessingContext()).asList() }
}

/** The references the registered contributors give an element, as the host asks for them. */
object ReferenceProvidersRegistry {
  private val EP_NAME = ExtensionPointName.create<PsiReferenceContributor>("com.intellij.psi.referenceContributor")

  @JvmStatic
  fun getReferencesFromProviders(element: PsiElement): Array<PsiReference> {
    // Every contributor fills a new registrar on each call, whatever the element's language. The
    // platform keeps its registrars per language.
    val registrar = PsiReferenceRegistrar()
    EP_NAME.extensionList.forEach { it.registerReferenceProviders(registrar) }
    return registrar.getReferences(element).toTypedArray()
  }
}
