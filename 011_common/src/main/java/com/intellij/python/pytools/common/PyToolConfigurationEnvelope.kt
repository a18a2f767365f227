package com.intellij.python.pytools.common

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The written form of a configuration: the provider's serial name and the configuration as JSON.
 */
@Serializable
data class PyToolConfigurationEnvelope(
  val serialName: String,
  val payload: JsonElement,
)
