package com.intellij.python.pytools.common

import kotlinx.serialization.Serializable

/**
 * Identifier of a Python tool, written as a plain string.
 */
@Serializable
@JvmInline
value class FusId(val value: String)
