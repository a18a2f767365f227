// Stand-in for the Python plug-in's API: not the real implementation.
package com.jetbrains.python

import com.intellij.python.community.helpersLocator.PythonHelpersLocator

/** A helper script under the helpers root. */
enum class PythonHelper(private val relativePath: String) {
  DJANGO_TEST_MANAGE("pycharm/django_test_manage.py");

  fun asParamString(): String = PythonHelpersLocator.getHelpersRoots().first().resolve(relativePath).toString()
}
