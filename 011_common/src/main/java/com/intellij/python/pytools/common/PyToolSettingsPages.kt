/*
 * Compile-time settings identifier, usable wherever Kotlin requires a constant expression.
 */
package com.intellij.python.pytools.common

const val PY_EXTERNAL_TOOLS_SETTINGS_ID: String = "python.external.tools.group.settings"
