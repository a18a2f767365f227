/*
 * Carries an interpreter problem as a marker string and an optional, nullable reason, serializable
 * with kotlinx.serialization.
 */
package com.intellij.python.sdk.common

import kotlinx.serialization.Serializable

@Serializable
data class PythonInterpreterProblem(
  val marker: String,
  val reason: String?,
)
