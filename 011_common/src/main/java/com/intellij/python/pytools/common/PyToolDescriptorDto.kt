package com.intellij.python.pytools.common

import kotlinx.serialization.Serializable

/**
 * What describes a tool to the user: its name.
 */
@Serializable
data class PyToolDescriptorDto(val name: String)
