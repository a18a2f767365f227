/*
 * Serializable data carrying a recreate request; envHomePath and baseToken are required, the rest
 * optional.
 */
package com.intellij.python.sdk.common.evolution

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Omitted fields default to a null installPythonVersion and syncPackages set to true.
 */
@ApiStatus.Internal
@Serializable
data class EvoRecreateRequestDto(
  val envHomePath: String,
  val baseToken: String,
  val installPythonVersion: String? = null,
  val syncPackages: Boolean = true,
)
