/*
 * Carries one project's identity and settings as a kotlinx-serializable value.
 */
package com.intellij.python.sdk.common.evolution

import com.intellij.python.sdk.common.PyInterpreterRef
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Workspace root key and interpreter reference default to null, so serialized data may leave them
 * out.
 */
@Serializable
@ApiStatus.Internal
data class EvoPyProjectDto(
  val key: String,
  val name: String,
  val isMain: Boolean,
  val workspaceRootKey: String? = null,
  val interpreterRef: PyInterpreterRef? = null,
)
