package com.intellij.python.pytools.common

import kotlinx.serialization.Serializable

/**
 * The path of a tool's executable.
 */
@Serializable
data class PyToolPathDto(val path: String)
