/*
 * Pairs a configuration class with the serializer used for its payload.
 */
package com.intellij.python.pytools.common

import kotlin.reflect.KClass

import kotlinx.serialization.KSerializer

interface PyToolConfigurationSerializerProvider<C : PyToolConfigurationDto> {
  val configurationClass: KClass<C>

  val serializer: KSerializer<C>
}
