// Stand-in for the feedback framework: not the real implementation. Plain Swing.
package com.intellij.platform.feedback.dialog.uiBlocks

import java.awt.BorderLayout
import java.awt.FlowLayout
import javax.swing.ButtonGroup
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.JToggleButton

interface FeedbackBlock {
  fun addToPanel(panel: JPanel)
}

/** A block whose answer goes into the report as text. */
interface TextDescriptionProvider {
  fun collectBlockTextDescription(stringBuilder: StringBuilder)
}

class TopLabelBlock(private val text: String) : FeedbackBlock {
  override fun addToPanel(panel: JPanel) {
    panel.add(JLabel(text))
  }
}

class DescriptionBlock(private val text: String) : FeedbackBlock {
  override fun addToPanel(panel: JPanel) {
    panel.add(JLabel(text))
  }
}

/** A choice of one of [items], shown as toggle buttons with labels under them. */
class SegmentedButtonBlock(private val title: String, private val items: List<String>, private val jsonElementName: String)
  : FeedbackBlock, TextDescriptionProvider {
  private val bottomLabels = arrayOfNulls<String>(3)
  private val buttons = items.map { item -> JToggleButton(item).apply { addActionListener { selectedItem = item } } }
  var selectedItem: String? = null

  /** Reported while nothing is chosen. */
  val validationError: String? get() = if (selectedItem == null) "Choose an answer: $title" else null

  init {
    ButtonGroup().apply { buttons.forEach(::add) }
  }

  fun addLeftBottomLabel(label: String) = apply { bottomLabels[0] = label }
  fun addMiddleBottomLabel(label: String) = apply { bottomLabels[1] = label }
  fun addRightBottomLabel(label: String) = apply { bottomLabels[2] = label }

  override fun addToPanel(panel: JPanel) {
    panel.add(JLabel(title))
    panel.add(JPanel(FlowLayout()).apply { buttons.forEach(::add) })
    panel.add(JPanel(BorderLayout()).apply {
      add(JLabel(bottomLabels[0] ?: ""), BorderLayout.WEST)
      add(JLabel(bottomLabels[1] ?: "", JLabel.CENTER), BorderLayout.CENTER)
      add(JLabel(bottomLabels[2] ?: ""), BorderLayout.EAST)
    })
  }

  /** The title, the chosen item and an empty line. */
  override fun collectBlockTextDescription(stringBuilder: StringBuilder) {
    stringBuilder.append(title).append('\n').append(selectedItem ?: "").append("\n\n")
  }
}

class TextAreaBlock(private val title: String, private val jsonElementName: String) : FeedbackBlock, TextDescriptionProvider {
  private val textArea = JTextArea(5, 40)

  var text: String
    get() = textArea.text
    set(value) {
      textArea.text = value
    }

  override fun addToPanel(panel: JPanel) {
    panel.add(JLabel(title))
    panel.add(textArea)
  }

  /** The title and the text. */
  override fun collectBlockTextDescription(stringBuilder: StringBuilder) {
    stringBuilder.append(title).append('\n').append(text)
  }
}
