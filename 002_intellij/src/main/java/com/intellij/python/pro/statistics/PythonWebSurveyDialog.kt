/*
 * Builds the web survey dialog from four blocks: a heading, a description, a one-to-five rating
 * selector and a free-text area. On submit it sends the standard feedback data and then reports
 * the rating and text to the usage collector. The reporting step finds the rating and text blocks
 * by their position in the block list.
 */
package com.intellij.python.pro.statistics

import com.intellij.openapi.project.Project
import com.intellij.platform.feedback.dialog.BlockBasedFeedbackDialog
import com.intellij.platform.feedback.dialog.CommonFeedbackSystemData
import com.intellij.platform.feedback.dialog.showFeedbackSystemInfoDialog
import com.intellij.platform.feedback.dialog.uiBlocks.DescriptionBlock
import com.intellij.platform.feedback.dialog.uiBlocks.FeedbackBlock
import com.intellij.platform.feedback.dialog.uiBlocks.SegmentedButtonBlock
import com.intellij.platform.feedback.dialog.uiBlocks.TextAreaBlock
import com.intellij.platform.feedback.dialog.uiBlocks.TopLabelBlock
import com.jetbrains.python.PythonProBundle

class PythonWebSurveyDialog(project: Project, forTest: Boolean) : BlockBasedFeedbackDialog<CommonFeedbackSystemData>(project, forTest) {
  override val myFeedbackReportId: String = "python_web_survey"
  override val myTitle: String = PythonProBundle.message("python.web.survey.dialog.title")
  override val myBlocks: List<FeedbackBlock>
  override val mySystemInfoData: CommonFeedbackSystemData
    get() = CommonFeedbackSystemData.getCurrentData()

  override val myShowFeedbackSystemInfoDialog: () -> Unit

  init {
    val ratingTitle = PythonProBundle.message("python.web.survey.dialog.blocks.rating")
    val ratingValues = (1..5).map { it.toString() }
    // Keep this order: sendFeedbackData casts the blocks at index 2 and 3, so inserting or moving
    // a block breaks the submission.
    myBlocks = listOf<FeedbackBlock>(
      TopLabelBlock(PythonProBundle.message("python.web.survey.dialog.blocks.top")),
      DescriptionBlock(PythonProBundle.message("python.web.survey.dialog.blocks.description")),
      SegmentedButtonBlock(ratingTitle, ratingValues, "web_quality_rating").apply {
        addLeftBottomLabel(PythonProBundle.message("python.web.survey.dialog.blocks.rating.low"))
        addMiddleBottomLabel(PythonProBundle.message("python.web.survey.dialog.blocks.rating.middle"))
        addRightBottomLabel(PythonProBundle.message("python.web.survey.dialog.blocks.rating.high"))
      },
      TextAreaBlock(PythonProBundle.message("python.web.survey.dialog.blocks.text"), "web_quality_explanation")
    )
    // The getter builds fresh system data on every read, so the info dialog shows data collected
    // at the moment it is opened.
    myShowFeedbackSystemInfoDialog = { myProject.showFeedbackSystemInfoDialog(mySystemInfoData) }

    // Called only after every block and property is assigned, because the dialog content is built
    // from them.
    init()
  }

  override fun sendFeedbackData() {
    super.sendFeedbackData()

    // The rating is on the second line of the collected text; the notes start at the fifth line
    val result = buildString {
      (myBlocks[2] as SegmentedButtonBlock).collectBlockTextDescription(this)
      (myBlocks[3] as TextAreaBlock).collectBlockTextDescription(this)
    }
    val extracted = result.lines()
    // If the collected lines were title, "4", blank, text title, "a", "b", the rating would be 4
    // and the notes "a\nb". Fewer than two lines or a non-numeric second line throws here.
    val rating = extracted[1].toInt()
    // Exactly four lines gives an empty notes string, never null.
    val notes = extracted.subList(4, extracted.size).joinToString("\n")

    PythonWebSurveyCollector.reportWebSurveyData(rating, notes)
  }
}
