/*
 * Backs the alarm store with SQLDelight queries, converting between stored rows and domain alarms
 * with mapToLocal and mapToDomain. Writes go through insertAlarmPerformanceObject, reads through
 * selectAll or select, and deletions key on performanceId. The stream re-runs selectAll whenever
 * the table changes, so writes made here reach its collectors.
 */
package data.alarms

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.evdevio.database.AlarmPerformanceLocal
import com.evdevio.database.AlarmQueries
import data.alarms.model.AlarmPerformance
import data.alarms.model.mapToDomain
import data.artist.model.Performance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class AlarmLocalSource(
    private val alarmDao: AlarmQueries
) : AlarmLocalApi {

    companion object {
        const val snoozeOffsetKey = "snoozeOffsetKey"
        const val alarmOffsetKey = "alarmOffsetKey"
        const val alarmDurationKey = "alarmDurationKey"
        const val alarmSoundKey = "alarmSoundKey"
        const val alarmTitleKey = "alarmTitleKey"
        const val alarmNotificationChannelKey = "alarmNotificationChannelKey"
    }

    override suspend fun addAlarm(alarmPerformance: AlarmPerformance) {
        alarmDao.insertAlarmPerformanceObject(alarmPerformance.mapToLocal())
    }

    override suspend fun updateAlarmList(updatedAlarms: List<AlarmPerformance>) {
        // Wrapping the loop in one transaction writes the rows together and notifies query
        // listeners once after commit, not once per row.
        alarmDao.transaction {
            updatedAlarms.forEach { alarmPerformance ->
                alarmDao.insertAlarmPerformanceObject(alarmPerformance.mapToLocal())
            }
        }
    }

    override fun getAlarmListFlow(): Flow<List<AlarmPerformance>> {
        return alarmDao.selectAll()
            .asFlow()
            .mapToList(Dispatchers.IO)
            .distinctUntilChanged()
            .map { value: List<AlarmPerformanceLocal> ->
                value.map { it.mapToDomain() }
            }
    }

    override suspend fun getAlarmList(): List<AlarmPerformance> {
        return alarmDao.selectAll()
            .executeAsList()
            .map { it.mapToDomain() }
    }

    override suspend fun getAlarm(performanceId: String): AlarmPerformance? {
        return alarmDao.select(performanceId)
            .executeAsOneOrNull()
            ?.mapToDomain()
    }

    override suspend fun updateAlarmNotified(alarmPerformance: AlarmPerformance) {
        // Only the isNotified flag changes; the rest of the alarm is written back as given.
        val newAlarmPerformance = alarmPerformance.copy(isNotified = true)
        alarmDao.insertAlarmPerformanceObject(newAlarmPerformance.mapToLocal())
    }

    override suspend fun removeAlarm(alarmPerformance: AlarmPerformance) {
        alarmDao.delete(alarmPerformance.performanceId)
    }

    override suspend fun removeAlarm(performance: Performance) {
        alarmDao.delete(performance.performanceId)
    }

    override suspend fun removeAlarm(performanceId: String) {
        alarmDao.delete(performanceId)
    }

}
