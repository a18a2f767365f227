/*
 * Tests the debugpy launch settings for Django test configurations, reached through the provider
 * extension point. configuration() lays out mysite/manage.py and mysite/mysite/settings.py under
 * the temp folder when asked. launch() takes the first provider whose getConfig accepts the
 * configuration, starting from empty settings.
 */
package com.intellij.python.django.testRunner.dap

import com.intellij.execution.wsl.WSLDistribution
import com.intellij.execution.wsl.target.WslTargetEnvironmentConfiguration
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.python.dap.run.DebugpyRunConfig
import com.intellij.python.dap.run.providers.TypedDebugpyConfigProvider
import com.intellij.python.django.testRunner.DjangoTestsRunConfiguration
import com.jetbrains.python.PythonHelper
import com.jetbrains.python.target.PyTargetAwareAdditionalData
import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class DjangoTestsRunConfigProviderTest {
  @TempDir
  lateinit var root: Path

  /**
   * The module is always created with the temp folder as its content root; ownModule only decides
   * whether the configuration points at it.
   */
  private fun configuration(withManage: Boolean = true, ownModule: Boolean = true, options: String? = "--keepdb --verbosity 2"): DjangoTestsRunConfiguration {
    if (withManage) {
      Files.createDirectories(root.resolve("mysite/mysite"))
      Files.writeString(root.resolve("mysite/manage.py"), "")
      Files.writeString(root.resolve("mysite/mysite/settings.py"), "")
    }
    val project = Project("mysite", root.toString())
    val module = Module("mysite", project, listOf(VirtualFile(root)))
    return DjangoTestsRunConfiguration(project, "tests").apply {
      this.module = if (ownModule) module else null
      target = "polls.tests"
      djangoOptions = options
      isUseOptions = true
    }
  }

  private fun launch(configuration: DjangoTestsRunConfiguration): DebugpyRunConfig =
    TypedDebugpyConfigProvider.EP_NAME.extensionList.firstNotNullOf { it.getConfig(configuration, DebugpyRunConfig()) }

  @Test
  fun `Django tests run through the helper with options, labels and the manage folder`() {
    val config = launch(configuration())
    assertEquals(PythonHelper.DJANGO_TEST_MANAGE.asParamString(), config.target)
    // Args are "test", the split options, the labels, then the manage.py folder. The settings
    // module is mysite/settings.py relative to that folder, dotted. The manage module is
    // manage.py's name without .py.
    assertEquals(listOf("test", "--keepdb", "--verbosity", "2", "polls.tests", root.resolve("mysite").toString()), config.args)
    assertEquals(mapOf("DJANGO_SETTINGS_MODULE" to "mysite.settings", "PYCHARM_DJANGO_MANAGE_MODULE" to "manage"), config.env)
  }

  @Test
  fun `options switched off or blank are left out`() {
    // A blank option string and options switched off both leave "test" followed directly by the
    // labels.
    assertEquals(listOf("test", "polls.tests"), launch(configuration(options = " ")).args.take(2))
    assertEquals(listOf("test", "polls.tests"), launch(configuration().apply { isUseOptions = false }).args.take(2))
  }

  @Test
  fun `without a module of its own the project's Django module is used, or none`() {
    val none = launch(configuration(withManage = false, ownModule = false))
    // With no manage.py anywhere, nothing follows the labels and no variables are set.
    assertEquals(listOf("test", "--keepdb", "--verbosity", "2", "polls.tests"), none.args)
    assertEquals(emptyMap<String, String>(), none.env)
    // With no module of its own, the project's module that holds manage.py supplies the folder.
    assertEquals(root.resolve("mysite").toString(), launch(configuration(ownModule = false)).args.last())
  }

  @Test
  fun `a module without manage py falls back to the project base path`() {
    // A module without manage.py ends the args with the project base path.
    assertEquals(root.toString(), launch(configuration(withManage = false)).args.last())
  }

  @Test
  fun `a WSL SDK gets the helper's WSL path`() {
    val config = launch(configuration().apply {
      sdk = Sdk("wsl", "/usr/bin/python3", null, PyTargetAwareAdditionalData(WslTargetEnvironmentConfiguration(WSLDistribution("Ubuntu", "/home/u")), "h"))
    })
    // The helper's path is mapped to the WSL target, under the home /home/u plus "h".
    assertEquals("/home/u/h/pycharm/django_test_manage.py", config.target)
  }

  @Test
  fun `other configurations get nothing`() {
    assertNull(DjangoTestsRunConfigProvider().getConfig(object : com.jetbrains.python.run.AbstractPythonRunConfiguration<Nothing>(Project("p", null), "x") {}, DebugpyRunConfig()))
  }
}
