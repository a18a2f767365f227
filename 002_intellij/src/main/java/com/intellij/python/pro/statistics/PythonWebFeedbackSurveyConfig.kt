/*
 * Decides whether the in-IDE web experience survey is offered, and supplies its notification and
 * dialog. The survey is offered only in PyCharm Pro, only under a matching license, and only for
 * projects whose Python SDK has at least one listed web framework installed. The feedback dialog
 * it creates sends the answers to the web survey usage collector. No state is recorded after the
 * notification is shown or the dialog is closed.
 */
package com.intellij.python.pro.statistics

import com.intellij.openapi.project.Project
import com.intellij.platform.feedback.InIdeFeedbackSurveyConfig
import com.intellij.platform.feedback.dialog.BlockBasedFeedbackDialog
import com.intellij.platform.feedback.dialog.SystemDataJsonSerializable
import com.intellij.platform.feedback.impl.notification.RequestFeedbackNotification
import com.intellij.ui.LicensingFacade
import com.intellij.util.PlatformUtils
import com.jetbrains.python.PythonProBundle
import com.jetbrains.python.packaging.management.PythonPackageManager
import com.jetbrains.python.packaging.management.isInstalled
import com.jetbrains.python.sdk.getPythonSdk
import kotlinx.datetime.LocalDate

class PythonWebFeedbackSurveyConfig : InIdeFeedbackSurveyConfig {
  override val surveyId: String = "pycharm_web_experience_survey"
  override val lastDayOfFeedbackCollection: LocalDate = LocalDate(2025, 1, 1)
  override val requireIdeEAP: Boolean = false
  override fun checkIdeIsSuitable(): Boolean = PlatformUtils.isPyCharmPro()
  /**
   * The checks run from cheapest to costliest: license metadata, then SDK lookup, then querying
   * installed packages. A project without a Python SDK is rejected before any package manager is
   * created.
   */
  override fun checkExtraConditionSatisfied(project: Project): Boolean {
    if (!isApplicableLicense()) return false

    val pythonSdk = project.getPythonSdk() ?: return false
    val pythonPackageManager = PythonPackageManager.forSdk(project, pythonSdk)
    // The result is true as soon as one listed package is installed, so the remaining packages are
    // not queried.
    return webPackages.any { pythonPackageManager.isInstalled(it) }
  }

  override fun createNotification(project: Project, forTest: Boolean): RequestFeedbackNotification {
    return RequestFeedbackNotification(
      groupId = PythonProBundle.message("python.web.survey.notification.group"),
      notificationTitle = PythonProBundle.message("python.web.survey.notification.title"),
      notificationContent = PythonProBundle.message("python.web.survey.notification.content")
    )
  }

  override fun createFeedbackDialog(project: Project, forTest: Boolean): BlockBasedFeedbackDialog<out SystemDataJsonSerializable> {
    return PythonWebSurveyDialog(project, forTest)
  }

  /**
   * The metadata must have an eleventh character equal to C, P or O. The length check keeps the
   * index from going out of range, and a missing facade or metadata yields false.
   */
  private fun isApplicableLicense(): Boolean {
    return LicensingFacade.getInstance()?.metadata?.let { metadata ->
      metadata.length > 10 && metadata[10] in listOf('C', 'P', 'O')
    } ?: false
  }

  override fun updateStateAfterNotificationShowed(project: Project) {
  }

  override fun updateStateAfterDialogClosedOk(project: Project) {
  }

  companion object {
    private val webPackages = listOf(
      "Django",
      "Flask",
      "FastAPI"
    )
  }
}
