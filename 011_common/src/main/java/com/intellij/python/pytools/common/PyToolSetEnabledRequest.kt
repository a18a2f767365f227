/*
 * Serializable request that switches the given tool on or off.
 */
package com.intellij.python.pytools.common

import kotlinx.serialization.Serializable

@Serializable
data class PyToolSetEnabledRequest(
  val tool: PyToolRequest,
  val enabled: Boolean,
)
