// Stand-in for the IDE platform API: not the real implementation. An editor over a text document.
package com.intellij.openapi.editor

import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile
import java.awt.Point

class Document(private var content: String) {
  val text: String get() = content
  val charsSequence: CharSequence get() = content
  var isWritable: Boolean = true
    private set

  fun setReadOnly(readOnly: Boolean) {
    isWritable = !readOnly
  }

  fun setText(text: String) {
    content = text
  }

  fun insertString(offset: Int, text: String) {
    content = content.substring(0, offset) + text + content.substring(offset)
  }
}

data class LogicalPosition(val line: Int, val column: Int)

enum class ScrollType { CENTER, MAKE_VISIBLE }

class CaretModel {
  var offset: Int = 0
    private set

  fun moveToOffset(offset: Int) {
    this.offset = offset
  }
}

class ScrollingModel {
  fun scrollToCaret(scrollType: ScrollType) {}
}

/** An editor of [document], showing [virtualFile]; each character is [charWidth] wide and each line [lineHeight] high. */
class Editor(val document: Document, val virtualFile: VirtualFile?) : UserDataHolderBase() {
  val caretModel: CaretModel = CaretModel()
  val scrollingModel: ScrollingModel = ScrollingModel()
  val lineHeight: Int = 18
  private val charWidth = 8

  fun offsetToLogicalPosition(offset: Int): LogicalPosition {
    val before = document.text.substring(0, offset.coerceIn(0, document.text.length))
    return LogicalPosition(before.count { it == '\n' }, before.length - before.lastIndexOf('\n') - 1)
  }

  fun offsetToXY(offset: Int): Point = offsetToLogicalPosition(offset).let { Point(it.column * charWidth, it.line * lineHeight) }
}
