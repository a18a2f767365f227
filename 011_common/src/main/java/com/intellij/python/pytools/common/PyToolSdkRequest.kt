/*
 * Pairs a tool request with the environment it targets.
 */
package com.intellij.python.pytools.common

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so both keys must appear.
 */
@Serializable
data class PyToolSdkRequest(
  val tool: PyToolRequest,
  val sdk: PyToolSdkDto,
)
