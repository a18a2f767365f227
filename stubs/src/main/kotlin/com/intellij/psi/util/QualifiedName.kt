// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.psi.util

data class QualifiedName(val components: List<String>) {
  fun matches(vararg names: String): Boolean = components == names.toList()

  override fun toString(): String = components.joinToString(".")

  companion object {
    @JvmStatic
    fun fromDottedString(refName: String): QualifiedName = QualifiedName(refName.split('.'))
  }
}
