package com.intellij.python.pyramid.annotator

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.CapturingProcessHandler
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.project.Project
import com.jetbrains.python.PythonProBundle

/**
 * Installs the project for development: runs `setup.py develop` with the interpreter of the
 * module's SDK in the project's base directory, which writes `<project name>.egg-info` there.
 */
class PyramidSetupQuickFix : LocalQuickFix {
  override val familyName: String get() = PythonProBundle.message("pyramid.setup.quick.fix.name")

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    val python = ModuleUtilCore.findModuleForPsiElement(descriptor.psiElement)?.sdk?.homePath ?: return
    val commandLine = GeneralCommandLine(python, "setup.py", "develop").withWorkDirectory(project.basePath)
    val output = CapturingProcessHandler(commandLine).runProcess()
    if (output.exitCode != 0) {
      logger<PyramidSetupQuickFix>().warn("${commandLine.commandLineString} failed: ${output.stderr}")
    }
  }
}
