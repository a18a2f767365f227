package com.intellij.python.sdk.common.evolution

import com.intellij.ide.ui.icons.IconId
import com.intellij.python.sdk.common.PyInterpreterRef
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Serializable description of a Python interpreter: its presentation and a reference to the interpreter itself.
 */
@ApiStatus.Internal
@Serializable
data class PyInterpreterDto(
  val title: String,
  val description: String,
  val icon: IconId,
  val ref: PyInterpreterRef,
  /**
   * usually vfs id of something like pyproject.toml
   */
  val dependencyFileUrl: String? = null,
  val activeNodeId: String? = null, // selected node, id
)
