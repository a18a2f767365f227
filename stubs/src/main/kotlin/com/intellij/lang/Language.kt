// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.lang

open class Language(val id: String)
