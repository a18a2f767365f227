// Stand-in for the feedback framework: not the real implementation.
package com.intellij.platform.feedback.impl.notification

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType

/** The notification asking for feedback. */
class RequestFeedbackNotification(groupId: String, notificationTitle: String, notificationContent: String)
  : Notification(groupId, notificationTitle, notificationContent, NotificationType.INFORMATION)
