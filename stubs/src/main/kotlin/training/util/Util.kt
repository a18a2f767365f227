// Stand-in for the features trainer: not the real implementation.
package training.util

import com.intellij.notification.NotificationGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.wm.ToolWindow

data class LessonEndInfo(val lessonPassed: Boolean, val currentTaskIndex: Int, val currentVisualIndex: Int)

fun getActionById(actionId: String): AnAction = ActionManager.getInstance().getAction(actionId) ?: error("No action with id $actionId")

val iftNotificationGroup: NotificationGroup = NotificationGroup("IDE Features Trainer")

private val LEARN_TOOL_WINDOW = Key.create<ToolWindow>("learn.tool.window")

/** The project's learning tool window. */
fun learningToolWindow(project: Project): ToolWindow? =
  project.getUserData(LEARN_TOOL_WINDOW) ?: ToolWindow("Learn").also { project.putUserData(LEARN_TOOL_WINDOW, it) }
