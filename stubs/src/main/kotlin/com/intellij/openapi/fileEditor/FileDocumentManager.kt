// Stand-in for the IDE platform API: not the real implementation. No document is open here, so
// there is nothing to save.
package com.intellij.openapi.fileEditor

class FileDocumentManager {
  fun saveAllDocuments() {}

  companion object {
    private val instance = FileDocumentManager()

    @JvmStatic
    fun getInstance(): FileDocumentManager = instance
  }
}
