/*
 * Serializable payload pairing a list of option DTOs with a package-sync flag.
 */
package com.intellij.python.sdk.common.evolution

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * The sync flag defaults to false when the data leaves it out.
 */
@Serializable
@ApiStatus.Internal
data class EvoRecreateDto(
  val options: List<EvoAddNewOptionDto>,
  val canSyncPackages: Boolean = false,
)
