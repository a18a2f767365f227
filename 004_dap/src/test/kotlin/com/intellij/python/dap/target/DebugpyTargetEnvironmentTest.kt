/*
 * Checks how DebugpyTargetEnvironment treats an SDK by its target. A local SDK keeps its paths and
 * environment as given. A WSL SDK maps paths into the distribution and drops the "=C:" variable.
 * An SSH target gets the tcp transport, is not supported and keeps its paths.
 */
package com.intellij.python.dap.target

import com.intellij.execution.target.TargetEnvironmentConfiguration
import com.intellij.execution.wsl.WSLDistribution
import com.intellij.execution.wsl.WslRootMapping
import com.intellij.execution.wsl.target.WslTargetEnvironmentConfiguration
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.python.community.helpersLocator.PythonHelpersLocator
import com.jetbrains.python.target.PyTargetAwareAdditionalData
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class DebugpyTargetEnvironmentTest {
  /**
   * The blank Windows root maps nowhere: getDebugpyPathMappings leaves it out, and a blank path
   * comes back unchanged.
   */
  private val mappings = listOf(WslRootMapping("C:\\", "/mnt/c"), WslRootMapping(" ", "/x"))
  /**
   * Distribution Ubuntu with home /home/u; the "h" in the additional data puts the helpers under
   * /home/u/h.
   */
  private val wsl = DebugpyTargetEnvironment(Sdk("wsl", "/usr/bin/python3", null, PyTargetAwareAdditionalData(
    WslTargetEnvironmentConfiguration(WSLDistribution("Ubuntu", "/home/u", mappings)), "h")))

  @Test
  fun `a local SDK keeps its paths`() {
    val local = DebugpyTargetEnvironment(Sdk("local", "/usr/bin/python3"))
    val env = mutableMapOf("=C:" to "x")
    local.sanitizeEnv(env)
    assertEquals(listOf("native", "a;b", "/a.py", "/usr/bin/python3"),
                 listOf(local.transport, local.mapPathListToTarget("a;b"), local.mapToTargetPath("/a.py"), local.normalizePythonPath("/usr/bin/python3")))
    assertEquals(mapOf("=C:" to "x"), env)
    assertNull(local.getDebugpyPathMappings())
  }

  @Test
  fun `a WSL SDK maps helpers, UNC and drive paths`() {
    val helper = PythonHelpersLocator.getHelpersRoots().first().resolve("pydev/a.py").toString()
    assertEquals("native", wsl.transport)
    // A file under the first helpers root keeps its relative part, pydev/a.py, below /home/u/h.
    assertEquals("/home/u/h/pydev/a.py", wsl.mapToTargetPath(helper))
    assertEquals("/home/u/a.py", wsl.mapToTargetPath("\\\\wsl$\\Ubuntu\\home\\u\\a.py"))
    // A UNC path into another distribution, Debian, is not mapped.
    assertEquals("\\\\wsl.localhost\\Debian\\a.py", wsl.mapToTargetPath("\\\\wsl.localhost\\Debian\\a.py"))
    assertEquals("/mnt/c/work/a.py", wsl.mapToTargetPath("C:\\work\\a.py"))
    assertEquals("/home/u/a.py", wsl.mapToTargetPath("/home/u/a.py"))
    assertEquals(" ", wsl.mapToTargetPath(" "))
    // Each ';'-separated entry is mapped and the list is rejoined with ':'.
    assertEquals("/mnt/c/a:/b", wsl.mapPathListToTarget("C:\\a;/b"))
    assertEquals(listOf(mapOf("localRoot" to "C:\\", "remoteRoot" to "/mnt/c")), wsl.getDebugpyPathMappings())
    val env = mutableMapOf("=C:" to "x", "A" to "1")
    wsl.sanitizeEnv(env)
    // Only the "=C:" entry is removed; A stays.
    assertEquals(mapOf("A" to "1"), env)
  }

  @Test
  fun `another target is not supported and keeps its paths`() {
    val ssh = DebugpyTargetEnvironment(Sdk("ssh", "/usr/bin/python3", null, PyTargetAwareAdditionalData(TargetEnvironmentConfiguration("SSH"))))
    assertEquals("tcp", ssh.transport)
    assertFalse(ssh.isSupported)
    assertEquals("C:\\a.py", ssh.mapToTargetPath("C:\\a.py"))
  }
}
