// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.ide.ui.icons

import kotlinx.serialization.Serializable

/** The serializable id of an icon: the path of its resource. */
@Serializable
data class IconId(val path: String)
