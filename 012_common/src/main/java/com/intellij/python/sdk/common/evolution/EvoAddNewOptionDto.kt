/*
 * Serializable record of one option: a title, a token, base Python entries and two flags.
 */
package com.intellij.python.sdk.common.evolution

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Decoded input may omit bases and both flags, which then become an empty list and false.
 */
@Serializable
@ApiStatus.Internal
data class EvoAddNewOptionDto(
    val title: String,
    val token: String,
    val bases: List<EvoBasePythonDto> = emptyList(),
    val installable: Boolean = false,
    val downloadedByTool: Boolean = false,
)
