/*
 * Holds one scheduled alarm for a performance and converts it to the database row type, storing
 * the notified flag as Long 1 or 0. Both times are epoch milliseconds, and zoneId is kept so the
 * performance time can be shown in its own zone.
 */
package data.alarms.model

import com.evdevio.database.AlarmPerformanceLocal
import common.TimeFormat
import data.LocalMapper
import extensions.toDisplayTime
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone

data class AlarmPerformance(
    val performanceId: String,
    val artistName: String = "",
    val stageName: String = "",
    val stageColor: String = "",
    val alarmTimeInEpochMillis: Long,
    val performanceTimeInEpochMillis: Long,
    val zoneId: String,
    val isNotified: Boolean = false
) : LocalMapper<AlarmPerformanceLocal> {

    /**
     * The vararg parameters are ignored, and each field is copied across as is.
     */
    override fun mapToLocal(vararg param: String): AlarmPerformanceLocal {
        return AlarmPerformanceLocal(
            performanceId = performanceId,
            artistName = artistName,
            stageName = stageName,
            stageColor = stageColor,
            alarmTimeInEpochMillis = alarmTimeInEpochMillis,
            performanceTimeInEpochMillis = performanceTimeInEpochMillis,
            zoneId = zoneId,
            isNotified = if (isNotified) 1L else 0L
        )
    }

    fun performanceDisplayTime(timeFormat: TimeFormat): String {
        // TimeZone.of throws if zoneId is not a valid zone identifier, so a malformed stored zone
        // fails here.
        val timeZone = TimeZone.of(zoneId)
        val performanceInstant = Instant.fromEpochMilliseconds(performanceTimeInEpochMillis)
        return performanceInstant.toDisplayTime(timeFormat, timeZone)
    }

    companion object {
        const val extraKey = "alarmPerformanceExtra"
    }
}
