package com.intellij.python.sdk.common.evolution

import com.intellij.ide.ui.icons.IconId
import com.intellij.python.sdk.common.PyInterpreterRef

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

/**
 * One entry in the tree. [kind] drives click behavior and owner-scoped
 * refresh. [ref] identifies the interpreter for select/inspect/recreate/
 * remove. [bases] is populated only when [kind] is [EvoLeafKind.BASE_PICK]:
 * each entry becomes a concrete target version to create, with the [ref]
 * to seed creation pre-filled from it.
 *
 * [createVersions] is populated when [kind] is [EvoLeafKind.ADD_NEW]. When
 * non-null, clicking opens a fixed-size version picker dialog instead of
 * invoking [actionId] directly.
 *
 * [unavailable] is non-null when the leaf is visible but not actionable
 * in the current context. Rendered greyed-out with the message as
 * tooltip text. Null means the leaf is normal (clickable per its kind).
 *
 * [versionGroup] is the section heading this leaf falls under — one of
 * [VERSION_GROUP_INSTALLED], [VERSION_GROUP_NOT_INSTALLED],
 * [VERSION_GROUP_ADD_MANUALLY], or null for
 * leaves that don't render under a per-version heading.
 */
@Serializable
@ApiStatus.Internal
data class EvoLeafDto(
  val title: String,
  val description: String? = null,
  /**
   * A shortened variant of [description] (home path rewritten to `~`, leading
   * `(` and trailing `)` stripped) used by the single-line tree rendering in
   * place of the two-line HTML form. The detailed [description] is kept for the
   * tooltip. Null when there is nothing to elide (non-interpreter leaves).
   */
  val descriptionElided: String? = null,
  /**
   * Context line keeping the version number visible even when [title] is
   * overridden by a custom name. Null for
   * non-interpreter leaves (action headers, base picks, add-new, …).
   */
  val secondaryText: String? = null,
  val icon: IconId,
  val kind: EvoLeafKind,
  val ref: PyInterpreterRef? = null,
  val actionId: String? = null,
  val createVersions: List<EvoAddNewOptionDto>? = null,
  val unavailable: String? = null,
  val versionGroup: String? = null,
  val bases: List<EvoBasePythonDto> = emptyList(),
  /**
   * Non-null only when the backend knows how to recreate this env and the
   * frontend can offer an inline "Recreate" action for it. Null otherwise.
   */
  val recreate: EvoRecreateDto? = null,
  /**
   * For [EvoLeafKind.ACTION_ROW] only: id of the leaf this row belongs
   * under. When [ownerNodeId] matches a [PyToolwindowNodeUpdate.id],
   * reconciliation keeps this row if the owner leaf survived the
   * update and drops it otherwise — so context-bound actions (e.g.
   * Recreate on a specific interpreter) vanish when their target does.
   * When multiple action rows share the same [ownerNodeId] (manager
   * mode), they form a header + children block: the children are
   * dropped (along with their header, if no children remain) when
   * the owner leaf is removed. Null means unbound — the row is
   * treated as static menu furniture and always preserved.
   */
  val ownerNodeId: String? = null,
)
