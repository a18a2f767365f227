// Stand-in for the IDE's regular-expression language: not the real implementation.
package org.intellij.lang.regexp.psi

class RegExpGroup(val isCapturing: Boolean, val groupName: String?)
