// Stand-in for the Python plug-in's API: not the real implementation.
package com.jetbrains.python.target

import com.intellij.execution.target.TargetBasedSdkAdditionalData
import com.intellij.execution.target.TargetEnvironmentConfiguration
import com.intellij.remote.RemoteSdkProperties

/** The data of an interpreter that runs on a target. */
class PyTargetAwareAdditionalData(
  override val targetEnvironmentConfiguration: TargetEnvironmentConfiguration?,
  override val defaultHelpersName: String? = null,
) : TargetBasedSdkAdditionalData, RemoteSdkProperties
