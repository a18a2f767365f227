// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.project.Project
import javax.swing.Icon

/**
 * Keys match only as the same instance here, so two keys built with one name find different data,
 * unlike the platform's DataKey.create, which returns one key per name.
 */
class DataKey<T>(val name: String)

object CommonDataKeys {
  @JvmField val PROJECT: DataKey<Project> = DataKey("project")
}

/** The data the host hands an action or a run: values by key. */
class DataContext(private val data: Map<DataKey<*>, Any?> = emptyMap()) {
  @Suppress("UNCHECKED_CAST")
  fun <T> getData(key: DataKey<T>): T? = data[key] as T?
}

/** How an action shows: its text, description, icon, and whether it is visible and enabled. */
class Presentation(var text: String? = null, var description: String? = null, var icon: Icon? = null) {
  var isVisible: Boolean = true
  var isEnabled: Boolean = true
  private val clientProperties = mutableMapOf<Any, Any?>()

  fun putClientProperty(key: Any, value: Any?) {
    clientProperties[key] = value
  }

  fun getClientProperty(key: Any): Any? = clientProperties[key]

  fun clone(): Presentation = Presentation(text, description, icon).also {
    it.isVisible = isVisible
    it.isEnabled = isEnabled
  }
}

class AnActionEvent(val dataContext: DataContext, val presentation: Presentation = Presentation(), val place: String = ActionPlaces.UNKNOWN) {
  val project: Project? get() = getData(CommonDataKeys.PROJECT)

  fun <T> getData(key: DataKey<T>): T? = dataContext.getData(key)
}

abstract class AnAction(text: String? = null, description: String? = null, icon: Icon? = null) {
  constructor(icon: Icon?) : this(null, null, icon)

  val templatePresentation: Presentation = Presentation(text, description, icon)
  val templateText: String? get() = templatePresentation.text

  open fun update(e: AnActionEvent) {}

  abstract fun actionPerformed(e: AnActionEvent)
}

abstract class ActionGroup(text: String? = null) : AnAction(text) {
  abstract fun getChildren(e: AnActionEvent?): Array<AnAction>

  override fun actionPerformed(e: AnActionEvent) {}
}

class DefaultActionGroup(private vararg val actions: AnAction) : ActionGroup() {
  override fun getChildren(e: AnActionEvent?): Array<AnAction> = arrayOf(*actions)
}

object ActionPlaces {
  const val UNKNOWN: String = "unknown"
  const val TOOLBAR: String = "toolbar"
  const val MORE_ACTIONS: String = "moreActions"
}

object ActionToolbar {
  @JvmField val DEFAULT_MINIMUM_BUTTON_SIZE: java.awt.Dimension = java.awt.Dimension(22, 22)
}

object Toggleable {
  @JvmField val SELECTED_KEY: com.intellij.openapi.util.Key<Boolean> = com.intellij.openapi.util.Key.create("selected")
}
