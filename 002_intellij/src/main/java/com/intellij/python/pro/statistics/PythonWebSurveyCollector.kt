/*
 * Defines the usage statistics group and single event that carry a survey answer: an integer
 * rating and optional notes text. The survey dialog calls the reporting method once per submitted
 * survey.
 */
package com.intellij.python.pro.statistics

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId2
import com.intellij.internal.statistic.eventLog.events.IntEventField
import com.intellij.internal.statistic.eventLog.events.StringEventField
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

object PythonWebSurveyCollector : CounterUsagesCollector() {
  private val GROUP = EventLogGroup(
    id = "python.web.survey",
    version = 1
  )
  private val RATING: IntEventField = EventFields.Int("rating")
  /**
   * Validating notes with the always-accepting rule lets arbitrary free text pass the event log's
   * value validation.
   */
  private val NOTES: StringEventField = EventFields.StringValidatedByCustomRule(
    "notes", PyTrueValidationRule::class.java
  )

  /**
   * The field order here fixes the argument order of log: rating first, then notes.
   */
  val event: EventId2<Int, String?> = GROUP.registerEvent(
    "survey", RATING, NOTES
  )

  override fun getGroup(): EventLogGroup = GROUP

  fun reportWebSurveyData(rating: Int, notes: String?) {
    event.log(rating, notes)
  }
}
