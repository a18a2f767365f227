// Stand-in for the IDE's usage statistics: not the real implementation.
package com.intellij.internal.statistic.eventLog.validator.rules

/** The event a value is validated in. */
class EventContext(val eventId: String, val eventData: Map<String, Any?>)
