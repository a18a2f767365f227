// Stand-in for the IDE platform API: not the real implementation. Notifications shown in a project
// are kept in its [NotificationsLog], where the examples and tests read them.
package com.intellij.notification

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList

enum class NotificationType { INFORMATION, WARNING, ERROR }

open class Notification(val groupId: String, val title: String, val content: String, val type: NotificationType) {
  val actions: MutableList<AnAction> = mutableListOf()
  var isExpired: Boolean = false
    private set

  fun addAction(action: AnAction): Notification = apply { actions += action }

  fun expire() {
    isExpired = true
  }

  fun notify(project: Project?) {
    project?.getService(NotificationsLog::class.java)?.notifications?.add(this)
  }
}

/** The notifications shown in a project. */
class NotificationsLog {
  val notifications: MutableList<Notification> = CopyOnWriteArrayList()
}

class NotificationGroup(val displayId: String) {
  fun createNotification(content: String, type: NotificationType): Notification = Notification(displayId, "", content, type)

  fun createNotification(title: String, content: String, type: NotificationType): Notification = Notification(displayId, title, content, type)
}

/** A notification's link: it gets the notification it was clicked in. */
abstract class NotificationAction(text: String?) : AnAction(text) {
  abstract fun actionPerformed(e: AnActionEvent, notification: Notification)

  override fun actionPerformed(e: AnActionEvent) {}
}
