package com.intellij.python.sdk.common.evolution

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Kinds of [EvoLeafDto] leaves; the kind drives click behavior.
 */
@Serializable
@ApiStatus.Internal
enum class EvoLeafKind {
  /** An interpreter. */
  INTERPRETER,
  /** A base interpreter to create an environment from. */
  BASE_PICK,
  /** Adds a new environment. */
  ADD_NEW,
  /** An action row, bound to its owner leaf. */
  ACTION_ROW,
}
