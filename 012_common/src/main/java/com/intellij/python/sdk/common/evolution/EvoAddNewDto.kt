package com.intellij.python.sdk.common.evolution

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * ## Add new.
 * Serializable data for the "add new" form.
 */
@ApiStatus.Internal
@Serializable
data class EvoAddNewDto(
  val name: String,
  val path: String,
  val options: List<EvoAddNewOptionDto>,
  val nameEditable: Boolean = false,
  val takenNames: List<String> = emptyList(),
)
