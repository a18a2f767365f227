// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.patterns

interface ElementPattern<T> {
  fun accepts(o: Any?): Boolean
}

class PsiElementPattern<T : Any>(private val cls: Class<T>) : ElementPattern<T> {
  override fun accepts(o: Any?): Boolean = cls.isInstance(o)
}

object PlatformPatterns {
  @JvmStatic
  fun <T : Any> psiElement(cls: Class<T>): PsiElementPattern<T> = PsiElementPattern(cls)
}
