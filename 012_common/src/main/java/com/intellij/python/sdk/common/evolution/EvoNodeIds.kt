/*
 * Declares four fixed string ids for special nodes and gathers them into one set for membership
 * checks.
 */
package com.intellij.python.sdk.common.evolution

import org.jetbrains.annotations.ApiStatus

/**
 * Reserved node ids.
 */
@ApiStatus.Internal
object EvoNodeIds {
  const val ADVANCED: String = "advanced"
  const val PACKAGE_MANAGER: String = "packageManager"
  const val ASSOCIATED: String = "associated"
  const val SHORTCUTS: String = "shortcuts"

  /**
   * Holds exactly the four constants above, so an id counts as reserved only on an exact,
   * case-sensitive match.
   */
  val RESERVED: Set<String> = setOf(ADVANCED, PACKAGE_MANAGER, ASSOCIATED, SHORTCUTS)
}
