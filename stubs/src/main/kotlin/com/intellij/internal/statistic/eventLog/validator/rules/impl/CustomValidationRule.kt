// Stand-in for the IDE's usage statistics: not the real implementation.
package com.intellij.internal.statistic.eventLog.validator.rules.impl

import com.intellij.internal.statistic.eventLog.validator.ValidationResultType
import com.intellij.internal.statistic.eventLog.validator.rules.EventContext

/** Decides whether a field's value may be logged as it is. */
abstract class CustomValidationRule {
  abstract fun getRuleId(): String

  protected abstract fun doValidate(data: String, context: EventContext): ValidationResultType

  fun validate(data: String, context: EventContext): ValidationResultType = doValidate(data, context)
}
