/*
 * Value holder pairing a tool name and version with its environment path.
 */
package com.intellij.python.uv.backend.cli.uv

import java.nio.file.Path

data class UvInstalledTool(
    val name: String,
    val version: String,
    val envPath: Path,
)
