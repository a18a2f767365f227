/*
 * Wraps a string literal node and caches the text ranges of its value. The first request fills the
 * cache from the interface default, and any change under the node clears it so that the next
 * request recomputes.
 */
package com.intellij.python.frontend

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.intellij.openapi.util.TextRange
import com.intellij.psi.LiteralTextEscaper
import com.intellij.psi.PsiLanguageInjectionHost
import com.jetbrains.python.ast.PyAstStringLiteralExpression

class StringLiteralExpression(node: ASTNode) : ASTWrapperPsiElement(node), PyAstStringLiteralExpression {
  override fun getStringValue(): String = TODO("Not yet implemented")
  override fun getStringValueTextRange(): TextRange = TODO("Not yet implemented")
  override fun createLiteralTextEscaper(): LiteralTextEscaper<out PsiLanguageInjectionHost> = TODO("Not yet implemented")

  @Volatile
  private var valueTextRanges: List<TextRange>? = null

  /**
   * Returns the cached list when present, and otherwise computes it through the interface default
   * and stores it; two concurrent first calls may both compute and write.
   */
  override fun getStringValueTextRanges(): List<TextRange> = valueTextRanges ?: run {
    val ranges = @Suppress("UsePropertyAccessSyntax") super<PyAstStringLiteralExpression>.getStringValueTextRanges()
    valueTextRanges = ranges
    ranges
  }

  /**
   * Drops the cache after an edit, so that the next getStringValueTextRanges call recomputes the
   * ranges from the new text.
   */
  override fun subtreeChanged() {
    valueTextRanges = null
  }
}
