// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.coverage

import com.intellij.execution.configurations.RunnerSettings

class CoverageRunnerData : RunnerSettings
