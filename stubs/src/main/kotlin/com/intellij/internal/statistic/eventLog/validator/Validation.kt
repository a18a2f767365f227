// Stand-in for the IDE's usage statistics: not the real implementation.
package com.intellij.internal.statistic.eventLog.validator

enum class ValidationResultType { ACCEPTED, REJECTED }
