package com.intellij.python.sdk.common.evolution

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * A section of leaves.
 *
 * @param label optional label of the section
 * @param labelTooltip optional tooltip for the label
 * @param leaves leaves of this section
 * @param addNew whether adding a new environment is offered
 * @param addNewEnv optional description of the new environment to add
 * @param addNewFolderPath optional folder path for adding a new environment
 */
@Serializable
@ApiStatus.Internal
data class EvoSectionDto(val label: String? = null, val labelTooltip: String? = null, val leaves: List<EvoLeafDto>, val addNew: Boolean = false, val addNewEnv: EvoAddNewDto? = null, val addNewFolderPath: String? = null)
