// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.openapi.project

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Path

/** A project: its name, base folder and project services, each built once from its `(Project)` constructor. */
open class Project(val name: String, val basePath: String?) : UserDataHolderBase(), Disposable {
  private val services = mutableMapOf<Class<*>, Any>()
  var isDisposed: Boolean = false
    private set

  val baseDir: VirtualFile? get() = basePath?.let { VirtualFile(Path.of(it)) }

  @Synchronized
  fun <T : Any> getService(serviceClass: Class<T>): T = serviceClass.cast(services.getOrPut(serviceClass) {
    val constructor = serviceClass.declaredConstructors.firstOrNull { it.parameterTypes.contentEquals(arrayOf(Project::class.java)) }
    constructor?.apply { isAccessible = true }?.newInstance(this) ?: serviceClass.getDeclaredConstructor().newInstance()
  })

  override fun dispose() {
    isDisposed = true
  }

  override fun toString(): String = "Project($name)"
}
