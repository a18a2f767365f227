package com.intellij.python.sdk.common.evolution

import com.intellij.ide.ui.icons.IconId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Serializable node data. [kind], [fusId] and [stepDescription] are optional and default to
 * [EvoNodeKind.OTHER] and `null`.
 */
@Serializable
@ApiStatus.Internal
data class EvoNodeDto(
  val id: String,
  val label: String,
  val icon: IconId,
  val kind: EvoNodeKind = EvoNodeKind.OTHER,
  val fusId: String? = null,
  val stepDescription: String? = null,
)
