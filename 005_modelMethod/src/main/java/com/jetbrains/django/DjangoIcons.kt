/*
 * Holds the Django icon, loaded once from the bundled SVG resource.
 */
package com.jetbrains.django

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

object DjangoIcons {
  @JvmField
  val Django: Icon = IconLoader.getIcon("/icons/django.svg", DjangoIcons::class.java)
}
