// Stand-in for the notebooks plug-in: not the real implementation.
package com.intellij.notebooks.visualization

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

/** A notebook's cells: line ranges, each starting at a `#%%` marker line (text before the first marker is a cell too). */
class NotebookCellLines private constructor(private val editor: Editor) {
  data class Interval(val ordinal: Int, val lines: IntRange)

  val intervals: List<Interval>
    get() {
      val lines = editor.document.text.lines()
      val starts = (listOf(0) + lines.indices.filter { i -> i > 0 && lines[i].startsWith("#%%") }).distinct()
      return starts.mapIndexed { i, start -> Interval(i, start until (starts.getOrNull(i + 1) ?: lines.size)) }
    }

  companion object {
    @JvmStatic
    fun get(editor: Editor): NotebookCellLines = NotebookCellLines(editor)
  }
}

object NotebooksVisualizationIcons {
  object Actions {
    @JvmField val RunAndSelect: Icon = IconLoader.getIcon("/icons/runAndSelect.svg", NotebooksVisualizationIcons::class.java)
  }
}
