/*
 * Serializable request setting a tool's path, where the path may be null.
 */
package com.intellij.python.pytools.common

import kotlinx.serialization.Serializable

@Serializable
data class PyToolSetPathRequest(
  val tool: PyToolRequest,
  val path: String?,
)
