/*
 * Declares the contract for alarms tied to performances. It offers an observable Flow and one-shot
 * reads of stored AlarmPerformance entries. It also offers suspend operations that add, snooze,
 * remove, mark as notified and reschedule them.
 */
package data.alarms

import data.alarms.model.AlarmPerformance
import data.artist.model.Performance
import kotlinx.coroutines.flow.Flow
import models.DisplayPerformance

interface AlarmRepositoryApi {

    fun getAlarmListFlow(): Flow<List<AlarmPerformance>>
    suspend fun getAlarmList(): List<AlarmPerformance>
    /**
     * The result is nullable, so callers must handle a missing alarm.
     */
    suspend fun getAlarm(performanceId: String): AlarmPerformance?
    suspend fun addAlarm(displayPerformance: DisplayPerformance)
    suspend fun snoozeAlarm(alarmPerformance: AlarmPerformance)
    /**
     * Overloaded, so removal works from either the display model or the stored alarm.
     */
    suspend fun removeAlarm(displayPerformance: DisplayPerformance)
    suspend fun removeAlarm(alarmPerformance: AlarmPerformance)
    suspend fun removeMissedAlarm(performanceId: String)
    suspend fun updateAlarmNotified(alarmPerformance: AlarmPerformance)
    suspend fun setAllAlarmsAfterReboot()
    suspend fun updateAllAlarmsWithNewAlarmTime()
    fun cancelNotification(performanceId: String)
    suspend fun recalculateAlarmsFor(alarmsToUpdate: List<DisplayPerformance>)
    suspend fun removeDeletedAlarms(deletedPerformances: List<Performance>)
}
