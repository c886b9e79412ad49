/*
 * Declares the local store for performance alarms: a live list stream, one-shot reads, inserting,
 * marking as notified, batch updating and removing.
 */
package data.alarms

import data.alarms.model.AlarmPerformance
import data.artist.model.Performance
import kotlinx.coroutines.flow.Flow

interface AlarmLocalApi {

    fun getAlarmListFlow(): Flow<List<AlarmPerformance>>

    suspend fun getAlarmList(): List<AlarmPerformance>

    suspend fun getAlarm(performanceId: String): AlarmPerformance?

    suspend fun addAlarm(alarmPerformance: AlarmPerformance)

    suspend fun updateAlarmNotified(alarmPerformance: AlarmPerformance)

    suspend fun updateAlarmList(updatedAlarms: List<AlarmPerformance>)

    suspend fun removeAlarm(alarmPerformance: AlarmPerformance)

    /**
     * The three removeAlarm overloads accept whichever handle the caller holds for the same alarm.
     */
    suspend fun removeAlarm(performance: Performance)

    suspend fun removeAlarm(performanceId: String)

}
