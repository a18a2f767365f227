// Stand-in for the IDE platform API: not the real implementation. No document is open here, so
// there is nothing to save.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.vfs.VirtualFile

class FileDocumentManager {
  fun saveAllDocuments() {}

  companion object {
    private val instance = FileDocumentManager()

    @JvmStatic
    fun getInstance(): FileDocumentManager = instance
  }
}

/** An open editor of a file. */
open class FileEditor(val file: VirtualFile?)

class TextEditor(file: VirtualFile?, val editor: com.intellij.openapi.editor.Editor) : FileEditor(file)

/** The project's open editors and the files selected in them. */
class FileEditorManager {
  val openEditors: MutableList<FileEditor> = mutableListOf()
  var selectedFiles: Array<VirtualFile> = emptyArray()

  val allEditors: Array<FileEditor> get() = openEditors.toTypedArray()

  companion object {
    @JvmStatic
    fun getInstance(project: com.intellij.openapi.project.Project): FileEditorManager = project.getService(FileEditorManager::class.java)
  }
}
