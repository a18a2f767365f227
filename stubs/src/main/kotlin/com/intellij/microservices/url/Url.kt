// Stand-in for the IDE's URL API: not the real implementation.
package com.intellij.microservices.url

import com.intellij.psi.PsiElement
import javax.swing.Icon

sealed class Authority {
  /** A host, with its port if any. */
  data class Exact(val text: String) : Authority()
}

/** A URL path, ordered by its text. */
data class UrlPath(val text: String) : Comparable<UrlPath> {
  override fun compareTo(other: UrlPath): Int = text.compareTo(other.text)
  override fun toString(): String = text

  companion object {
    @JvmStatic
    fun fromExactString(text: String): UrlPath = UrlPath(text)
  }
}

interface UrlTargetInfo {
  val path: UrlPath
  val icon: Icon
  val authorities: List<Authority.Exact>
  val schemes: List<String>
  val methods: Set<String>
  val documentationPsiElement: PsiElement?
  fun resolveToPsiElement(): PsiElement?
}

object UrlConstants {
  @JvmField
  val HTTP_SCHEMES: List<String> = listOf("http://", "https://")
}
