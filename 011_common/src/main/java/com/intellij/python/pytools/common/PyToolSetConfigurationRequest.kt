/*
 * Serializable request pairing a tool with a configuration, encoded and decoded through
 * PyToolConfigurationSerializer.
 */
package com.intellij.python.pytools.common

import kotlinx.serialization.Serializable

@Serializable
data class PyToolSetConfigurationRequest(
  val tool: PyToolRequest,
  @Serializable(with = PyToolConfigurationSerializer::class) val configuration: PyToolConfigurationDto
)
