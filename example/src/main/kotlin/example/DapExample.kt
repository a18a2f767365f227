package example

import com.intellij.execution.target.TargetEnvironmentConfiguration
import com.intellij.execution.wsl.WSLDistribution
import com.intellij.execution.wsl.WslRootMapping
import com.intellij.execution.wsl.target.WslTargetEnvironmentConfiguration
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.python.dap.run.DebugpyRunConfig
import com.intellij.python.dap.run.providers.TypedDebugpyConfigProvider
import com.intellij.python.dap.target.DebugpyTargetEnvironment
import com.intellij.python.django.testRunner.DjangoTestsRunConfiguration
import com.jetbrains.python.target.PyTargetAwareAdditionalData
import java.nio.file.Files
import java.nio.file.Path

/** A local SDK, a WSL one (distribution Ubuntu, home /home/u, helpers folder h) or one on another target. */
fun exampleSdk(kind: String): Sdk = when (kind) {
  "wsl" -> Sdk("WSL Python", "/usr/bin/python3", "3.12", PyTargetAwareAdditionalData(
    WslTargetEnvironmentConfiguration(WSLDistribution("Ubuntu", "/home/u", listOf(WslRootMapping("C:\\", "/mnt/c")))), "h"))
  "ssh" -> Sdk("SSH Python", "/usr/bin/python3", "3.12", PyTargetAwareAdditionalData(TargetEnvironmentConfiguration("SSH")))
  else -> Sdk("Python", "/usr/bin/python3", "3.12")
}

/**
 * Usage:
 *   DapExample paths local|wsl|ssh <path>...            prints how debugpy sees each path on the SDK's target
 *   DapExample django <target> <options> [local|wsl]    prints the launch settings for Django tests in a new project
 */
fun main(args: Array<String>) {
  when (args.getOrNull(0)) {
    "paths" -> {
      val environment = DebugpyTargetEnvironment(exampleSdk(args[1]))
      println("transport: ${environment.transport}, supported: ${environment.isSupported}")
      println("home: ${environment.normalizePythonPath(environment.sdk.homePath!!)}")
      println("path mappings: ${environment.getDebugpyPathMappings()}")
      for (path in args.drop(2)) {
        println("$path -> ${if (';' in path) environment.mapPathListToTarget(path) else environment.mapToTargetPath(path)}")
      }
    }
    "django" -> {
      // The project: <root>/mysite/manage.py and mysite/mysite/settings.py.
      val root = Files.createTempDirectory("django")
      Files.createDirectories(root.resolve("mysite/mysite"))
      Files.writeString(root.resolve("mysite/manage.py"), "")
      Files.writeString(root.resolve("mysite/mysite/settings.py"), "")
      val project = Project("mysite", root.toString())
      val module = Module("mysite", project, listOf(VirtualFile(root)))
      val configuration = DjangoTestsRunConfiguration(project, "Django tests").apply {
        this.module = module
        sdk = exampleSdk(args.getOrElse(3) { "local" })
        target = args[1]
        djangoOptions = args.getOrNull(2)
        isUseOptions = !djangoOptions.isNullOrBlank()
      }
      // The debugger asks every registered provider; the one for the configuration's class answers.
      val config = TypedDebugpyConfigProvider.EP_NAME.extensionList.firstNotNullOfOrNull { it.getConfig(configuration, DebugpyRunConfig()) }
      println("root: $root")
      println("target: ${config?.target}")
      println("args: ${config?.args}")
      println("env: ${config?.env}")
    }
    else -> println("usage: paths local|wsl|ssh <path>... | django <target> <options> [local|wsl]")
  }
}
