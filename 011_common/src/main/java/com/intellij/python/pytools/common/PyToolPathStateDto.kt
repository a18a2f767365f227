package com.intellij.python.pytools.common

import kotlinx.serialization.Serializable

/**
 * Persisted state for a single tool: its [fusId] and the current [path].
 *
 * @param fusId tool identifier
 * @param path Current path, or null if there is none
 */
@Serializable
data class PyToolPathStateDto(
  val fusId: FusId,
  val path: PyToolPathDto?,
)
