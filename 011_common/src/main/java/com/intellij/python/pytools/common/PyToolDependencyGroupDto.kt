/*
 * Names a dependency group together with which kind of group it is.
 */
package com.intellij.python.pytools.common

import kotlinx.serialization.Serializable

@Serializable
data class PyToolDependencyGroupDto(
  val name: String,
  val kind: PyToolDependencyGroupKind,
)
