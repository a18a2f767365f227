// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.remote

/** A remote interpreter's settings: the name of the helpers folder in the remote user's home. */
interface RemoteSdkProperties {
  val defaultHelpersName: String?
}
