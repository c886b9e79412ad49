/*
 * Keeps alarms for festival performances in two places: the local store behind AlarmLocalApi and
 * the scheduler in FestivalAlarmHelper. Most write methods update the store first and then the
 * scheduler. The alarm and snooze offsets are read from Settings in minutes on every use, with
 * defaults of 30 and 15. Because reads come straight from the store, setAllAlarmsAfterReboot can
 * rebuild the scheduler from the stored list.
 */
package data.alarms

import alarms.FestivalAlarmHelper
import com.russhwolf.settings.Settings
import common.TimeProvider
import common.minuteInMillis
import data.alarms.model.AlarmPerformance
import data.artist.model.Performance
import di.MultiLogger
import kotlinx.coroutines.flow.Flow
import models.DisplayPerformance

class AlarmRepository(
    private val local: AlarmLocalApi,
    private val festivalAlarms: FestivalAlarmHelper,
    private val settings: Settings,
    private val timeProvider: TimeProvider,
    private val logger: MultiLogger,
) : AlarmRepositoryApi {

    /**
     * Read through a getter, so a changed setting applies on the next call without rebuilding the
     * repository.
     */
    private val alarmTimeOffsetInMinutes: Long
        get() = settings.getInt("alarmOffsetKey", defaultValue = 30).toLong()

    private val snoozeTimeOffsetInMinutes: Long
        get() = settings.getInt("snoozeOffsetKey", defaultValue = 15).toLong()

    override fun getAlarmListFlow(): Flow<List<AlarmPerformance>> = local.getAlarmListFlow()

    override suspend fun getAlarmList(): List<AlarmPerformance> = local.getAlarmList()

    override suspend fun getAlarm(performanceId: String): AlarmPerformance? = local.getAlarm(performanceId)

    override suspend fun addAlarm(displayPerformance: DisplayPerformance) {
        // The alarm time is derived from the current offset, so with the default of 30 a
        // performance at 20:00 gets an alarm at 19:30.
        val alarmPerformance = displayPerformance.mapToAlarm(minuteOffset = alarmTimeOffsetInMinutes)
        local.addAlarm(alarmPerformance)
        festivalAlarms.setAlarm(alarmPerformance)
    }

    override suspend fun recalculateAlarmsFor(alarmsToUpdate: List<DisplayPerformance>) {
        alarmsToUpdate.forEach { displayPerformance ->
            removeAlarm(displayPerformance)
            addAlarm(displayPerformance)
        }
    }

    override suspend fun updateAllAlarmsWithNewAlarmTime() {
        logger.i("Recalculating Alarms")
        // The offset is read once, so every alarm in this batch uses the same value.
        val timeOffset = alarmTimeOffsetInMinutes
        // Offset is stored in minutes; 60_000 converts it to milliseconds
        val updatedAlarmList = getAlarmList()
            .map { alarmPerformance ->
                alarmPerformance.copy(alarmTimeInEpochMillis = alarmPerformance.performanceTimeInEpochMillis - (timeOffset * 60_000))
            }
        local.updateAlarmList(updatedAlarmList)
        // Each alarm is removed from the scheduler and then set again, replacing the entry that
        // still carries the old time.
        updatedAlarmList.forEach { updatedAlarm ->
            festivalAlarms.apply {
                removeAlarm(updatedAlarm)
                setAlarm(updatedAlarm)
            }
        }
    }

    override suspend fun snoozeAlarm(alarmPerformance: AlarmPerformance) {
        // A snooze counts from the current time, not from the performance time, and resets
        // isNotified so the alarm can fire again.
        val updatedAlarm = alarmPerformance.copy(
            alarmTimeInEpochMillis = timeProvider.systemMillis + (snoozeTimeOffsetInMinutes * minuteInMillis),
            isNotified = false
        )
        local.addAlarm(updatedAlarm)
        festivalAlarms.apply {
            setAlarm(updatedAlarm)
            cancelNotification(updatedAlarm.performanceId)
        }
    }

    override suspend fun removeDeletedAlarms(deletedPerformances: List<Performance>) {
        deletedPerformances.forEach { removedPerformance ->
            local.removeAlarm(removedPerformance)
            festivalAlarms.removeAlarm(removedPerformance)
        }
    }

    override suspend fun removeAlarm(displayPerformance: DisplayPerformance) {
        val alarmPerformance = displayPerformance.mapToAlarm(minuteOffset = alarmTimeOffsetInMinutes)
        removeAlarm(alarmPerformance)
    }

    override suspend fun updateAlarmNotified(alarmPerformance: AlarmPerformance) = local.updateAlarmNotified(alarmPerformance)

    override suspend fun removeAlarm(alarmPerformance: AlarmPerformance) {
        local.removeAlarm(alarmPerformance)
        festivalAlarms.removeAlarm(alarmPerformance)
    }

    /**
     * Only the stored alarm is deleted; the scheduler is not called.
     */
    override suspend fun removeMissedAlarm(performanceId: String) = local.removeAlarm(performanceId)

    override suspend fun setAllAlarmsAfterReboot() {
        getAlarmList().forEach { alarmPerformance ->
            festivalAlarms.setAlarm(alarmPerformance)
        }
    }

    override fun cancelNotification(performanceId: String) {
        festivalAlarms.cancelNotification(performanceId)
    }
}
