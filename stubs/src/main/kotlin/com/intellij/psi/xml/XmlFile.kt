// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.psi.xml

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.LeafPsiElement
import com.intellij.psi.PsiFile

/** An XML file, such as a page template: its text is one token here. */
class XmlFile(name: String, virtualFile: VirtualFile?, project: Project?, text: String) : PsiFile(name, virtualFile, project, LeafPsiElement(text))
