// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.openapi.util

import com.intellij.openapi.Disposable

object Disposer {
  private val children = mutableMapOf<Disposable, MutableList<Disposable>>()

  @JvmStatic
  fun register(parent: Disposable, child: Disposable) {
    synchronized(children) { children.getOrPut(parent, ::mutableListOf) += child }
  }

  /** Disposes the children registered on [disposable] first, then the disposable itself. */
  @JvmStatic
  fun dispose(disposable: Disposable) {
    val registered = synchronized(children) { children.remove(disposable) }.orEmpty()
    registered.asReversed().forEach(::dispose)
    disposable.dispose()
  }

  @JvmStatic
  fun newDisposable(): Disposable = Disposable { }
}
