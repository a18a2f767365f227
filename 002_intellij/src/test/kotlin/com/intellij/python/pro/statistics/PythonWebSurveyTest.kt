/*
 * Checks the Python web survey's configuration and dialog against a project whose Python SDK, tied
 * to module "web", lists Django as installed. The config under test is the one registered
 * PythonWebFeedbackSurveyConfig extension. The edition checks flip the idea.platform.prefix system
 * property. The dialog is driven through its Swing components, and what its OK action logged is
 * found by taking only the StatisticsEventLog events added after the click.
 */
package com.intellij.python.pro.statistics

import com.intellij.internal.statistic.eventLog.LoggedEvent
import com.intellij.internal.statistic.eventLog.StatisticsEventLog
import com.intellij.internal.statistic.eventLog.validator.ValidationResultType
import com.intellij.internal.statistic.eventLog.validator.rules.EventContext
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.platform.feedback.InIdeFeedbackSurveyConfig
import com.intellij.platform.feedback.dialog.BlockBasedFeedbackDialog
import com.intellij.platform.feedback.whyNotOffered
import com.jetbrains.python.packaging.management.PythonPackageManager
import java.awt.Component
import java.awt.Container
import javax.swing.JLabel
import javax.swing.JTextArea
import javax.swing.JToggleButton
import kotlinx.datetime.LocalDate
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PythonWebSurveyTest {
  /**
   * single() fails every test here if no such extension is registered, or more than one.
   */
  private val config = InIdeFeedbackSurveyConfig.EP_NAME.extensionList.filterIsInstance<PythonWebFeedbackSurveyConfig>().single()
  private val project = Project("web", null).also { project ->
    PythonPackageManager.forSdk(project, Sdk("Python", "python3").also { Module("web", project, emptyList(), it) }).installedPackages += "Django"
  }

  @Test
  fun `the survey is offered in its edition only, behind the licence check and within its window`() {
    // Suitability follows the platform prefix: "Python" passes and "PyCharmCore" does not. The
    // property is cleared afterwards so that later tests start without it.
    System.setProperty("idea.platform.prefix", "Python")
    assertTrue(config.checkIdeIsSuitable())
    System.setProperty("idea.platform.prefix", "PyCharmCore")
    assertFalse(config.checkIdeIsSuitable())
    System.clearProperty("idea.platform.prefix")
    // Even with Django installed, the extra condition is not met for this project.
    assertFalse(config.checkExtraConditionSatisfied(project))
    // For a day after the collection window, the reason given is the window's end.
    assertEquals("the collection window ended on 2025-01-01", config.whyNotOffered(project, LocalDate(2026, 12, 18)))
    val notification = config.createNotification(project, false)
    assertEquals(listOf("Python web development survey", "How is web development going?"), listOf(notification.groupId, notification.title))
  }

  /**
   * Flattens the tree in pre-order: the component itself, then each child's subtree. A
   * non-container yields only itself.
   */
  private fun Component.allComponents(): List<Component> = listOf(this) + ((this as? Container)?.components?.flatMap { it.allComponents() } ?: emptyList())

  private fun send(rating: String?, notes: String): LoggedEvent? {
    val dialog = config.createFeedbackDialog(project, true)
    val components = dialog.contentPanel!!.allComponents()
    // A null rating, or a text that matches no button or several buttons, clicks nothing; that is
    // how a report without a rating is sent.
    components.filterIsInstance<JToggleButton>().singleOrNull { it.text == rating }?.doClick()
    components.filterIsInstance<JTextArea>().single().text = notes
    // Counting the events before OK keeps events from earlier calls out of the result. Zero new
    // events, or several, give null.
    val logged = StatisticsEventLog.events.size
    dialog.okAction.actionPerformed(null)
    return StatisticsEventLog.events.drop(logged).singleOrNull()
  }

  @Test
  fun `the dialog sends the report, then logs the rating and notes`() {
    val labels = config.createFeedbackDialog(project, true).contentPanel!!.allComponents()
    assertEquals(listOf("1", "2", "3", "4", "5"), labels.filterIsInstance<JToggleButton>().map { it.text })
    assertTrue(labels.filterIsInstance<JLabel>().map { it.text }.containsAll(listOf("Web development in the IDE", "Not satisfied", "Neutral", "Very satisfied")))
    // The rating is logged as the number 4, although the button text is "4".
    assertEquals(LoggedEvent("python.web.survey", "survey", mapOf("rating" to 4, "notes" to "a\nb")), send("4", "a\nb"))
    assertTrue(BlockBasedFeedbackDialog.sentReports.last().let { it.reportId == "python_web_survey" && it.text.contains("4\n") })
    assertEquals("", send("2", "")!!.data["notes"])
    // Without a rating, the OK action logs no event.
    assertNull(send(null, "no rating"))
  }

  @Test
  fun `the notes rule accepts any value`() {
    val rule = PyTrueValidationRule()
    assertEquals("python-web-experience-rule", rule.getRuleId())
    assertEquals(ValidationResultType.ACCEPTED, rule.validate("anything at all", EventContext("survey", emptyMap())))
  }
}
