/*
 * Separates dependency groups from optional dependencies in PyToolDependencyGroupDto.
 */
package com.intellij.python.pytools.common

import kotlinx.serialization.Serializable

@Serializable
enum class PyToolDependencyGroupKind {
  DEPENDENCY_GROUP,
  OPTIONAL_DEPENDENCY,
}
