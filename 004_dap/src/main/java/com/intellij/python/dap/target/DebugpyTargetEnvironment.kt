package com.intellij.python.dap.target

import com.intellij.execution.target.TargetBasedSdkAdditionalData
import com.intellij.execution.target.TargetEnvironmentConfiguration
import com.intellij.execution.wsl.WslPath
import com.intellij.execution.wsl.rootMappings
import com.intellij.execution.wsl.target.WslTargetEnvironmentConfiguration
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.python.community.helpersLocator.PythonHelpersLocator
import com.intellij.remote.RemoteSdkProperties
import com.intellij.util.PathUtil
import com.intellij.util.system.OS
import java.nio.file.InvalidPathException
import java.nio.file.Path
import kotlin.io.path.invariantSeparatorsPathString

/**
 * Target-environment concerns for debugging a [Sdk]: which transport to use and how local paths are
 * translated to target paths.
 *
 * Distribution and mapping queries only — no process I/O, no debugpy logic.
 */
internal class DebugpyTargetEnvironment(val sdk: Sdk) {

  /**
   * Null unless the SDK's additional data is target-based; every "target" decision below derives
   * from this.
   */
  private val targetConfig: TargetEnvironmentConfiguration? =
    (sdk.sdkAdditionalData as? TargetBasedSdkAdditionalData)?.targetEnvironmentConfiguration

  private val wslConfig: WslTargetEnvironmentConfiguration? =
    targetConfig as? WslTargetEnvironmentConfiguration

  val isTargetBased: Boolean get() = targetConfig != null

  /** Only local and WSL targets are supported. */
  val isSupported: Boolean get() = !isTargetBased || wslConfig != null

  val targetConfiguration: TargetEnvironmentConfiguration? get() = targetConfig

  /**
   * The WSL check must precede the generic target check, since a WSL configuration is also a
   * target configuration and would otherwise get "tcp".
   */
  val transport: String
    get() = when {
      wslConfig != null -> "native"
      targetConfig != null -> "tcp"
      else -> if (OS.CURRENT == OS.Windows) "tcp" else "native"
    }

  /**
   * Blank input and any path on non-WSL targets come back unchanged.
   */
  fun mapToTargetPath(path: String): String {
    if (path.isBlank()) return path
    // Helper mapping is tried first, then WSL translation, and the original path is the last
    // fallback.
    return wslConfig?.let { config ->
      mapHelperPath(config, path) ?: wslMapPath(config, path) ?: path
    } ?: path
  }

  /**
   * Helpers ship in the IDE install; maps `<helpersRoot>/<rel>` to
   * `<userHome>/<defaultHelpersName>/<rel>` inside the WSL distribution.
   */
  private fun mapHelperPath(config: WslTargetEnvironmentConfiguration, path: String): String? {
    // An unparsable path is not a helper path, so it falls through to WSL translation.
    val localPath = try {
      Path.of(path)
    }
    catch (_: InvalidPathException) {
      return null
    }
    val helpersRoot = PythonHelpersLocator.getHelpersRoots().firstOrNull { localPath.startsWith(it) }
                      ?: return null
    val helpersDirName = (sdk.sdkAdditionalData as? RemoteSdkProperties)?.defaultHelpersName
                         ?: return null
    val distribution = config.distribution ?: return null
    val userHome = distribution.userHome ?: return null
    // With helpersRoot /ide/helpers, path /ide/helpers/pydev/a.py, userHome /home/u and helpers
    // name h, this gives /home/u/h/pydev/a.py.
    val relative = helpersRoot.relativize(localPath)
    return "$userHome/$helpersDirName/${relative.invariantSeparatorsPathString}"
  }

  /**
   * For target-based SDKs, splits a `;`-separated path list, maps each entry via [mapToTargetPath]
   * and joins the result with `:`. For local SDKs the input is returned as-is.
   */
  fun mapPathListToTarget(pathList: String): String {
    if (!isTargetBased) return pathList
    // Empty entries from ";;" stay empty because blank paths are returned unchanged. Non-WSL
    // targets still get ':' joins with unmapped entries.
    return pathList.split(";").joinToString(":") { mapToTargetPath(it) }
  }

  /**
   * `pathMappings` for debugpy built from the WSL distribution's `rootMappings`; `null` for
   * non-WSL targets or if `rootMappings` is unavailable. Mappings with a blank root are skipped.
   */
  fun getDebugpyPathMappings(): List<Map<String, String>>? {
    val config = wslConfig ?: return null
    val distribution = config.distribution ?: return null
    val rootMappings = distribution.rootMappings ?: return null
    return rootMappings.mapNotNull { mapping ->
      val local = mapping.localRoot
      val remote = mapping.remoteRoot
      if (local.isNullOrBlank() || remote.isNullOrBlank()) return@mapNotNull null
      mapOf("localRoot" to local, "remoteRoot" to remote)
    }
  }

  /**
   * Removes env keys containing `=` for target runs.
   * No-op for local processes.
   */
  fun sanitizeEnv(env: MutableMap<String, String>) {
    if (!isTargetBased) return
    // Mutates the caller's map in place.
    env.keys.removeAll { key -> '=' in key }
  }

  /**
   * On target-based SDKs, keep the value as-is.
   * On local SDKs, normalize to the OS-default form.
   */
  fun normalizePythonPath(homePath: String): String =
    if (isTargetBased) homePath else PathUtil.toSystemDependentName(homePath)

  private fun wslMapPath(config: WslTargetEnvironmentConfiguration, path: String): String? {
    val distribution = config.distribution ?: return null
    val wslPath = WslPath.parseWindowsUncPath(path)
    // A UNC path for a different distribution is not taken here and goes on to the checks below.
    if (wslPath != null && wslPath.distributionId.equals(distribution.msId, ignoreCase = true)) {
      return wslPath.linuxPath
    }
    // Already a Linux path (e.g. interpreter home path from the WSL SDK).
    return if (path.startsWith('/')) path
    else try {
      // Parse or conversion failures yield null, so the caller keeps the original path.
      distribution.getWslPath(Path.of(path))
    }
    catch (_: InvalidPathException) {
      null
    }
    catch (_: IllegalArgumentException) {
      null
    }
  }
}
