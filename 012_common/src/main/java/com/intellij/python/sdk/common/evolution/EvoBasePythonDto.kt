package com.intellij.python.sdk.common.evolution

import com.intellij.ide.ui.icons.IconId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Describes a base Python interpreter.
 *
 * Uses a serializable [IconId] for its icon.
 */
@Serializable
@ApiStatus.Internal
data class EvoBasePythonDto(
  val title: String,
  val titleTooltip: String? = null,
  val version: String? = null,
  val icon: IconId? = null,
  val qualifier: String? = null,
  val token: String,
  val installVersion: String? = null,
)
