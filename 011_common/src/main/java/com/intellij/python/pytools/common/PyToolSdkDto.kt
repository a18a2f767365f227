package com.intellij.python.pytools.common

import kotlinx.serialization.Serializable

/**
 * Information about a Python SDK.
 *
 * @param token Opaque identifier of this SDK
 * @param label Human-readable label
 */
@Serializable
data class PyToolSdkDto(val token: String, val label: String)
