package com.intellij.python.pytools.common

import kotlinx.serialization.Serializable

/**
 * Specifies the installation state of a tool in the Python Tools API.
 *
 * Contains information about the Python environment where a tool is installed,
 * including the environment details, installation path, and version.
 *
 * Path and version have no defaults, so kotlinx.serialization still expects both keys in input
 * even when their values are null.
 *
 * @param sdk The environment in which the tool is installed
 * @param path The installation path where the tool's executable or files are located
 * @param version The version of the tool
 */
@Serializable
data class PyToolSdkStateDto(
  val sdk: PyToolSdkDto,
  val path: String?,
  val version: String?,
)
