// Stand-in for the IDE's usage statistics: not the real implementation. Logged events are kept in
// [StatisticsEventLog], where the examples and tests read them.
package com.intellij.internal.statistic.eventLog

import com.intellij.internal.statistic.eventLog.events.EventField
import com.intellij.internal.statistic.eventLog.events.EventId2

class EventLogGroup(val id: String, val version: Int) {
  fun <T1, T2> registerEvent(eventId: String, eventField1: EventField<T1>, eventField2: EventField<T2>): EventId2<T1, T2> =
    EventId2(this, eventId, eventField1, eventField2)
}

/** An event as logged: its group, id and field values. */
data class LoggedEvent(val groupId: String, val eventId: String, val data: Map<String, Any?>)

object StatisticsEventLog {
  val events: MutableList<LoggedEvent> = java.util.Collections.synchronizedList(mutableListOf())
}
