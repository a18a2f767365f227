// Stand-in for the IDE's usage statistics: not the real implementation.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.LoggedEvent
import com.intellij.internal.statistic.eventLog.StatisticsEventLog
import com.intellij.internal.statistic.eventLog.validator.ValidationResultType
import com.intellij.internal.statistic.eventLog.validator.rules.EventContext
import com.intellij.internal.statistic.eventLog.validator.rules.impl.CustomValidationRule
import com.intellij.openapi.extensions.ExtensionPointName

abstract class EventField<T>(val name: String) {
  /** The value as the log keeps it. */
  open fun validated(value: T, context: EventContext): Any? = value
}

class IntEventField(name: String) : EventField<Int>(name)

/** A string checked by the registered rule of class [customRule]: a value it does not accept is logged as the rule's answer. */
class StringEventField(name: String, val customRule: Class<out CustomValidationRule>?) : EventField<String?>(name) {
  override fun validated(value: String?, context: EventContext): Any? {
    if (value == null || customRule == null) return value
    val rule = ExtensionPointName.create<CustomValidationRule>("com.intellij.statistics.validation.customValidationRule").extensionList.firstOrNull(customRule::isInstance)
    val result = rule?.validate(value, context) ?: ValidationResultType.REJECTED
    return if (result == ValidationResultType.ACCEPTED) value else result.name
  }
}

object EventFields {
  @JvmStatic
  fun Int(name: String): IntEventField = IntEventField(name)

  @JvmStatic
  fun StringValidatedByCustomRule(name: String, customValidationRule: Class<out CustomValidationRule>): StringEventField =
    StringEventField(name, customValidationRule)
}

class EventId2<T1, T2>(val group: EventLogGroup, val eventId: String, private val field1: EventField<T1>, private val field2: EventField<T2>) {
  /** Logs the values as each field's validation lets them through. */
  fun log(value1: T1, value2: T2) {
    val context = EventContext(eventId, mapOf(field1.name to value1, field2.name to value2))
    StatisticsEventLog.events += LoggedEvent(group.id, eventId, mapOf(field1.name to field1.validated(value1, context), field2.name to field2.validated(value2, context)))
  }
}
