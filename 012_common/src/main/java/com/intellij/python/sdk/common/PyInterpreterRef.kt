package com.intellij.python.sdk.common

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Reference to a discovered or created Python interpreter.
 */
@ApiStatus.Internal
@Serializable
sealed interface PyInterpreterRef {

  /** An existing SDK, identified by its SDK name. */
  @Serializable
  data class ExistingSdk(val sdkName: String) : PyInterpreterRef

  /** A discovered interpreter, identified by its on-disk home path. */
  @Serializable
  data class DetectedPath(val homePath: String) : PyInterpreterRef

  /** An environment that is yet to be created; the creation spec is the value. */
  @Serializable
  data class CreateEnv(
    val token: String,
    val folder: String? = null,
    val name: String? = null,
    val installPythonVersion: String? = null,
  ) : PyInterpreterRef

  /**
   * A detected interpreter identified only by the [toolId] of the autoconfiguration that detected it.
   */
  @Serializable
  data class Autoconfigure(val toolId: String) : PyInterpreterRef
}
