/*
 * Accepts every value unconditionally, so any event field validated with this rule never fails
 * validation; the web survey collector attaches it to its free-text notes field.
 */
package com.intellij.python.pro.statistics

import com.intellij.internal.statistic.eventLog.validator.ValidationResultType
import com.intellij.internal.statistic.eventLog.validator.rules.EventContext
import com.intellij.internal.statistic.eventLog.validator.rules.impl.CustomValidationRule

class PyTrueValidationRule : CustomValidationRule() {
  override fun doValidate(data: String, context: EventContext): ValidationResultType {
    return ValidationResultType.ACCEPTED
  }

  override fun getRuleId(): String {
    return "python-web-experience-rule"
  }
}
