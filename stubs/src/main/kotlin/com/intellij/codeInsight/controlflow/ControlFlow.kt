// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.codeInsight.controlflow

import com.intellij.psi.PsiElement

class Instruction(val num: Int, val element: PsiElement?)

class ControlFlow(val instructions: Array<Instruction>)
