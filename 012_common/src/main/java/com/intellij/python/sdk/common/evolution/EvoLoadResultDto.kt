/*
 * Serializable outcome of a load: either a list of sections, or a warning or error that carries
 * only a message.
 */
package com.intellij.python.sdk.common.evolution

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
sealed interface EvoLoadResultDto {
  @Serializable
  data class Ok(
    val sections: List<EvoSectionDto>,
    val refreshable: Boolean = false,
  ) : EvoLoadResultDto

  @Serializable
  data class Warning(val message: String) : EvoLoadResultDto

  @Serializable
  data class Error(val message: String) : EvoLoadResultDto
}
