// Stand-in for the notebooks plug-in: not the real implementation.
package com.intellij.notebooks.ui.editor.actions.command.mode

import com.intellij.openapi.editor.Editor

/** A notebook editor edits a cell's text, or commands cells. */
enum class NotebookEditorMode { EDIT, COMMAND }

/** Switches the editor's mode: the plain editor here has no cell UI, so its text is editable in either. */
fun Editor.setMode(mode: NotebookEditorMode) {}
