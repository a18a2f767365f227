// Stand-in for the feedback framework: not the real implementation.
package com.intellij.platform.feedback

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.platform.feedback.dialog.BlockBasedFeedbackDialog
import com.intellij.platform.feedback.impl.notification.RequestFeedbackNotification
import kotlinx.datetime.LocalDate

/** A survey offered in the IDE: when, where and to whom, its notification and its dialog. */
interface InIdeFeedbackSurveyConfig {
  val surveyId: String
  val lastDayOfFeedbackCollection: LocalDate
  val requireIdeEAP: Boolean
  fun checkIdeIsSuitable(): Boolean
  fun checkExtraConditionSatisfied(project: Project): Boolean
  fun createNotification(project: Project, forTest: Boolean): RequestFeedbackNotification
  fun createFeedbackDialog(project: Project, forTest: Boolean): BlockBasedFeedbackDialog<*>
  fun updateStateAfterNotificationShowed(project: Project)
  fun updateStateAfterDialogClosedOk(project: Project)

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<InIdeFeedbackSurveyConfig> = ExtensionPointName.create("com.intellij.feedback.inIdeFeedbackSurvey")
  }
}

/** Why the framework offers no survey to [project] on [today], or null when it offers it. */
fun InIdeFeedbackSurveyConfig.whyNotOffered(project: Project, today: LocalDate, isEap: Boolean = false): String? = when {
  today > lastDayOfFeedbackCollection -> "the collection window ended on $lastDayOfFeedbackCollection"
  requireIdeEAP && !isEap -> "the survey runs in EAP builds only"
  !checkIdeIsSuitable() -> "the IDE is not suitable"
  !checkExtraConditionSatisfied(project) -> "the project does not qualify"
  else -> null
}
