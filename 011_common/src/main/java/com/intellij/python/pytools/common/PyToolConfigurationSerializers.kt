/*
 * Resolves serializer providers from an extension point, either by a configuration instance's
 * class or by a serializer's serial name.
 */
package com.intellij.python.pytools.common

import com.intellij.openapi.extensions.ExtensionPointName

/** Lookup helpers for registered Python tool configuration serializer providers. */
internal object PyToolConfigurationSerializers {
  /**
   * Returns the first match in extension list order, or null if none matches, so overlapping
   * classes resolve to the earlier provider.
   */
  fun find(value: PyToolConfigurationDto): PyToolConfigurationSerializerProvider<*>? =
    EP_NAME.extensionList.firstOrNull { provider -> provider.configurationClass.isInstance(value) }

  fun find(serialName: String): PyToolConfigurationSerializerProvider<*>? =
    EP_NAME.extensionList.firstOrNull { provider -> provider.serializer.descriptor.serialName == serialName }

  private val EP_NAME: ExtensionPointName<PyToolConfigurationSerializerProvider<*>> =
    ExtensionPointName.create("com.intellij.python.pytools.configurationSerializerProvider")
}
