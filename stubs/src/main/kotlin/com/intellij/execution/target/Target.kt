// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.execution.target

import com.intellij.openapi.projectRoots.SdkAdditionalData

/** Where a process runs: a machine, container or WSL distribution. */
open class TargetEnvironmentConfiguration(val displayName: String)

interface TargetBasedSdkAdditionalData : SdkAdditionalData {
  val targetEnvironmentConfiguration: TargetEnvironmentConfiguration?
}
