// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.execution.wsl.target

import com.intellij.execution.target.TargetEnvironmentConfiguration
import com.intellij.execution.wsl.WSLDistribution

class WslTargetEnvironmentConfiguration(val distribution: WSLDistribution?) : TargetEnvironmentConfiguration("WSL")
