package com.intellij.python.pytools.common

import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable

/**
 * Request for a Python tool operation.
 *
 * @param projectId Project ID where the operation is performed
 * @param fusId Tool identifier
 */
@Serializable
data class PyToolRequest(val projectId: ProjectId, val fusId: FusId)
