// Stand-in for the feedback framework: not the real implementation.
package com.intellij.platform.feedback.dialog

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.platform.feedback.dialog.uiBlocks.FeedbackBlock
import com.intellij.platform.feedback.dialog.uiBlocks.SegmentedButtonBlock
import com.intellij.platform.feedback.dialog.uiBlocks.TextDescriptionProvider
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JPanel

interface SystemDataJsonSerializable {
  fun serializeToJson(): String
}

/** The system the feedback comes from. */
data class CommonFeedbackSystemData(val osName: String, val javaVersion: String) : SystemDataJsonSerializable {
  override fun serializeToJson(): String = """{"os":"$osName","java":"$javaVersion"}"""

  companion object {
    @JvmStatic
    fun getCurrentData(): CommonFeedbackSystemData = CommonFeedbackSystemData(System.getProperty("os.name"), System.getProperty("java.version"))
  }
}

/** Shows the system data that goes with the feedback. */
fun Project?.showFeedbackSystemInfoDialog(systemInfoData: CommonFeedbackSystemData) {
  println("System data: ${systemInfoData.serializeToJson()}")
}

/** A report the framework sent: its id, the blocks' text and the system data. */
data class FeedbackReport(val reportId: String, val text: String, val systemData: String)

/** A feedback dialog made of blocks; [sendFeedbackData] sends the blocks' answers as a report. */
abstract class BlockBasedFeedbackDialog<T : SystemDataJsonSerializable>(project: Project?, protected val forTest: Boolean) : DialogWrapper(project) {
  protected val myProject: Project? get() = project
  protected abstract val myFeedbackReportId: String
  protected abstract val myTitle: String
  protected abstract val myBlocks: List<FeedbackBlock>
  protected abstract val mySystemInfoData: T
  protected abstract val myShowFeedbackSystemInfoDialog: () -> Unit

  override fun init() {
    title = myTitle
    super.init()
  }

  override fun createCenterPanel(): JComponent = JPanel().apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    myBlocks.forEach { it.addToPanel(this) }
  }

  override fun doOKAction() = sendFeedbackData()

  /** A choice block with nothing chosen keeps the report from being sent. */
  override fun doValidate(): String? = myBlocks.firstNotNullOfOrNull { (it as? SegmentedButtonBlock)?.validationError }

  protected open fun sendFeedbackData() {
    val text = buildString { myBlocks.filterIsInstance<TextDescriptionProvider>().forEach { it.collectBlockTextDescription(this) } }
    sentReports += FeedbackReport(myFeedbackReportId, text, mySystemInfoData.serializeToJson())
  }

  companion object {
    /** The reports sent so far. */
    val sentReports: MutableList<FeedbackReport> = java.util.Collections.synchronizedList(mutableListOf())
  }
}
