// Stand-in for the notebooks plug-in: not the real implementation.
package com.intellij.notebooks.ui.editor.actions.command.mode

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key

/** A notebook editor edits a cell's text, or commands cells. */
enum class NotebookEditorMode { EDIT, COMMAND }

private val MODE = Key.create<NotebookEditorMode>("notebook.editor.mode")

val Editor.currentMode: NotebookEditorMode get() = getUserData(MODE) ?: NotebookEditorMode.COMMAND

fun Editor.setMode(mode: NotebookEditorMode) = putUserData(MODE, mode)
