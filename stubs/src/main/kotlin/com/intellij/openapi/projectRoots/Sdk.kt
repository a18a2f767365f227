// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.openapi.projectRoots

interface SdkAdditionalData

/** An interpreter: its home path, version and the host's data on where it runs. */
open class Sdk(val name: String, val homePath: String?, val versionString: String? = null, val sdkAdditionalData: SdkAdditionalData? = null)
