package com.intellij.python.pro.coverage

import com.intellij.execution.configurations.RunConfiguration
import com.intellij.openapi.util.Key
import java.io.File

/**
 * The coverage settings of a Python run configuration, kept with it: among them the file the
 * coverage data goes to.
 */
class PyCoverageEnabledConfiguration(val configuration: RunConfiguration) {
  var coverageFilePath: String = File(System.getProperty("java.io.tmpdir"), "coverage/${configuration.name}.coverage").path

  init {
    configuration.putUserData(KEY, this)
  }

  companion object {
    private val KEY = Key.create<PyCoverageEnabledConfiguration>("python.coverage.enabled.configuration")

    /** The settings of [configuration], or null for one that has none. */
    @JvmStatic
    fun getFrom(configuration: RunConfiguration): PyCoverageEnabledConfiguration? = configuration.getUserData(KEY)
  }
}
