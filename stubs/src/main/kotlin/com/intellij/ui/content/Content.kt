// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.ui.content

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.UserDataHolderBase
import javax.swing.JComponent

/** A tab: its component and title. Disposing it removes it from its manager. */
class Content(var component: JComponent?, val displayName: String?) : UserDataHolderBase(), Disposable {
  var isCloseable: Boolean = true
  var manager: ContentManager? = null
    internal set
  var isDisposed: Boolean = false
    private set

  override fun dispose() {
    isDisposed = true
    manager?.removeContent(this)
  }
}

class ContentManager {
  val contents: MutableList<Content> = mutableListOf()

  fun addContent(content: Content, index: Int) {
    contents.add(index.coerceAtMost(contents.size), content)
    content.manager = this
  }

  fun removeContent(content: Content) {
    contents.remove(content)
    content.manager = null
  }
}

class ContentFactory {
  fun createContent(component: JComponent?, displayName: String?, isLockable: Boolean): Content = Content(component, displayName)

  companion object {
    private val instance = ContentFactory()

    @JvmStatic
    fun getInstance(): ContentFactory = instance
  }
}
