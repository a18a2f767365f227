package com.intellij.jupyter.py.ift

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.TextEditor
import java.nio.file.Path
import training.lang.LangSupport
import training.project.ProjectUtils

/** The demo folder the onboarding lesson has the user attach as a module (its `attachDirectoryName`). */
private const val LEARNING_DIRECTORY_NAME = "dataspell_demo"

/** The folder the lessons of [languageSupport] have the user attach: the demo folder under its learning content root. */
fun getLearningModulePath(languageSupport: LangSupport): Path =
  ProjectUtils.getLearningProjectsPath().resolve(languageSupport.contentRootDirectoryName).resolve(LEARNING_DIRECTORY_NAME)

/** Makes [fileEditor] read-only, so the learning files are not edited once the lesson is over. */
fun setEditorWithLearningFileAsRO(fileEditor: FileEditor) {
  (fileEditor as? TextEditor)?.editor?.document?.setReadOnly(true)
}
