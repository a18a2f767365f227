// Stand-in for the IDE's usage statistics: not the real implementation.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.LoggedEvent
import com.intellij.internal.statistic.eventLog.StatisticsEventLog
import com.intellij.internal.statistic.eventLog.validator.rules.impl.CustomValidationRule

abstract class EventField<T>(val name: String)

class IntEventField(name: String) : EventField<Int>(name)

class StringEventField(name: String, val customRule: Class<out CustomValidationRule>?) : EventField<String?>(name)

object EventFields {
  @JvmStatic
  fun Int(name: String): IntEventField = IntEventField(name)

  @JvmStatic
  fun StringValidatedByCustomRule(name: String, customValidationRule: Class<out CustomValidationRule>): StringEventField =
    StringEventField(name, customValidationRule)
}

class EventId2<T1, T2>(val group: EventLogGroup, val eventId: String, private val field1: EventField<T1>, private val field2: EventField<T2>) {
  fun log(value1: T1, value2: T2) {
    StatisticsEventLog.events += LoggedEvent(group.id, eventId, mapOf(field1.name to value1, field2.name to value2))
  }
}
