/*
 * Value holder pairing a tool name with its current and latest versions.
 */
package com.intellij.python.uv.backend.cli.uv

data class UvOutdatedTool(
    val name: String,
    val currentVersion: String,
    val latestVersion: String,
)
