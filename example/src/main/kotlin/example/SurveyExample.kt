package example

import com.intellij.internal.statistic.eventLog.StatisticsEventLog
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.platform.feedback.InIdeFeedbackSurveyConfig
import com.intellij.platform.feedback.whyNotOffered
import com.intellij.python.pro.statistics.PythonWebFeedbackSurveyConfig
import com.jetbrains.python.packaging.management.PythonPackageManager
import java.awt.Component
import java.awt.Container
import javax.swing.JTextArea
import javax.swing.JToggleButton
import kotlinx.datetime.toKotlinLocalDate

/** The components of a Swing tree, depth first. */
fun Component.allComponents(): List<Component> = listOf(this) + ((this as? Container)?.components?.flatMap { it.allComponents() } ?: emptyList())

/**
 * Usage: SurveyExample [--rating=<1-5>] [--notes=<text>] [--show] <installed package>...
 * Does the feedback framework's part: tells whether the web survey is offered to a project whose SDK
 * has the packages given (the edition is the `idea.platform.prefix` setting), and why not; then fills
 * the survey's dialog, sends it and prints the logged event, or why it was not sent (no rating chosen).
 * With --show and a display it opens the dialog.
 */
fun main(args: Array<String>) {
  val options = args.filter { it.startsWith("--") }.associate { it.removePrefix("--").substringBefore('=') to it.substringAfter('=') }
  val project = Project("web", null)
  val sdk = Sdk("Python", "python3")
  Module("web", project, emptyList(), sdk)
  PythonPackageManager.forSdk(project, sdk).installedPackages += args.filter { !it.startsWith("--") }

  val config = InIdeFeedbackSurveyConfig.EP_NAME.extensionList.filterIsInstance<PythonWebFeedbackSurveyConfig>().single()
  val today = java.time.LocalDate.now().toKotlinLocalDate()
  println("edition suitable: ${config.checkIdeIsSuitable()}, project qualifies: ${config.checkExtraConditionSatisfied(project)}")
  println("offered today ($today): " + (config.whyNotOffered(project, today)?.let { "no, $it" } ?: "yes"))
  val notification = config.createNotification(project, true)
  println("notification: [${notification.groupId}] ${notification.title}: ${notification.content}")

  val dialog = config.createFeedbackDialog(project, true)
  val components = dialog.contentPanel!!.allComponents()
  components.filterIsInstance<JToggleButton>().firstOrNull { it.text == options["rating"] }?.doClick()
  components.filterIsInstance<JTextArea>().single().text = (options["notes"] ?: "").replace("\\n", "\n")
  if ("show" in options) dialog.show() else dialog.okAction.actionPerformed(null)
  dialog.errorText?.let { println("not sent: $it") }
  StatisticsEventLog.events.forEach { println("logged: $it") }
}
