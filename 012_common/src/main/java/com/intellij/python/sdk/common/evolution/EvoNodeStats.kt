/*
 * Keeps only a node's kind and fusId; of() copies both from an EvoNodeDto and drops its id, label,
 * icon and step description.
 */
package com.intellij.python.sdk.common.evolution

import org.jetbrains.annotations.ApiStatus

/** Per-node metrics taken from an [EvoNodeDto]. */
@ApiStatus.Internal
data class EvoNodeStats(
  val kind: EvoNodeKind,
  val fusId: String? = null,
) {
  companion object {
    fun of(node: EvoNodeDto): EvoNodeStats = EvoNodeStats(node.kind, node.fusId)
  }
}
