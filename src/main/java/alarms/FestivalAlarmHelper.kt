package alarms

import data.alarms.model.AlarmPerformance
import data.artist.model.Performance

/**
 * Schedules the operating system side of a performance alarm; AlarmRepository keeps the stored
 * list and calls this after each change.
 */
interface FestivalAlarmHelper {
    /**
     * Implementations are called after every stored change, so setting an existing alarm again
     * must not duplicate it.
     */
    fun setAlarm(alarmPerformance: AlarmPerformance)
    fun removeAlarm(alarmPerformance: AlarmPerformance)
    fun removeAlarm(performance: Performance)
    fun cancelNotification(performanceId: String)
}
