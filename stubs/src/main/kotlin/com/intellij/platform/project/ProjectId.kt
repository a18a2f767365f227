// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.platform.project

import kotlinx.serialization.Serializable

/** The serializable id of a project, as the host passes it between its front end and back end. */
@Serializable
data class ProjectId(val value: String)
