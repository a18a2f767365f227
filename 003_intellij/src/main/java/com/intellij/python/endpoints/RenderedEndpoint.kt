/*
 * Adapts a discovered endpoint to the UrlTargetInfo contract. Path, icon and authorities pass
 * straight through, HTTP methods become a set, and schemes are fixed to the HTTP ones. PSI lookups
 * go through the optional smart pointer.
 */
package com.intellij.python.endpoints

import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import javax.swing.Icon

data class RenderedEndpoint(
  override val path: UrlPath,
  val httpMethods: List<String>,
  override val icon: Icon,
  val pointer: SmartPsiElementPointer<PsiElement>?,
  override val authorities: List<Authority.Exact>,
) : UrlTargetInfo {
  /**
   * Evaluated once, when the instance is built. resolveToPsiElement, by contrast, asks the pointer
   * again on every call.
   */
  override val documentationPsiElement: PsiElement? = pointer.documentationElement

  override val schemes: List<String>
    get() = UrlConstants.HTTP_SCHEMES

  /**
   * Builds a new set on each access, so a method listed twice in httpMethods, such as GET, appears
   * once.
   */
  override val methods: Set<String>
    get() = httpMethods.toSet()

  override fun resolveToPsiElement(): PsiElement? = pointer.navigationElement
}
