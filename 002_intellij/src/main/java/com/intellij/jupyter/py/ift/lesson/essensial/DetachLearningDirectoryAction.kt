/*
 * Notification link action that, when clicked, detaches the lesson's learning module from the
 * project and then expires the notification it was shown in.
 */
package com.intellij.jupyter.py.ift.lesson.essensial

import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project

/**
 * linkText is the clickable label of the link; the lesson and project are kept for the detach
 * call.
 */
class DetachLearningDirectoryAction internal constructor(linkText: String, private val lesson: JupyterOnboardingTourLesson, private val project: Project) : NotificationAction(linkText) {
  override fun actionPerformed(e: AnActionEvent, notification: Notification) {
    lesson.detachLearningModule(project)
    notification.expire()
  }
}
