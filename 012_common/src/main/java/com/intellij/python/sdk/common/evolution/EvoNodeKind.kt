/*
 * Lists the categories an EvoNodeDto can carry; a node with no kind given gets OTHER.
 */
package com.intellij.python.sdk.common.evolution

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Categories of [EvoNodeDto] nodes.
 */
@Serializable
@ApiStatus.Internal
enum class EvoNodeKind {
  TOOL,
  ADVANCED,
  ASSOCIATED,
  SHORTCUTS,
  OTHER,
}
