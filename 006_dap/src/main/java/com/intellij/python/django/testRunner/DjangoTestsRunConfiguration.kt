package com.intellij.python.django.testRunner

import com.intellij.openapi.project.Project
import com.jetbrains.python.run.AbstractPythonRunConfiguration

/**
 * Runs Django tests through manage.py: the test [target] (labels split like a command line) and
 * the Django options, passed only while [isUseOptions] is on.
 */
class DjangoTestsRunConfiguration(project: Project, name: String) : AbstractPythonRunConfiguration<DjangoTestsRunConfiguration>(project, name) {
  var target: String = ""
  var djangoOptions: String? = null
  var isUseOptions: Boolean = false
}
