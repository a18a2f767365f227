/*
 * Serializable record of one Python tool's state: its descriptor, whether it is enabled, its path,
 * installed and latest versions, and install capability.
 */
package com.intellij.python.pytools.common

import kotlinx.serialization.Serializable

/**
 * Only the two defaulted fields may be missing from decoded input; nullable fields without
 * defaults must still be present.
 */
@Serializable
data class PyToolStateDto(
  val fusId: FusId,
  val descriptor: PyToolDescriptorDto,
  val enabled: Boolean,
  val path: PyToolPathDto?,
  val version: String?,
  val canInstall: Boolean,
  val latestVersion: String? = null,
  val selectedAsTypeEngine: Boolean = false,
)
