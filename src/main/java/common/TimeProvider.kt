/*
 * Reads the current moment from the system clock and exposes it as instants, UTC wall-clock values
 * or epoch milliseconds. Every getter reads the clock again, so two reads in a row can differ.
 */
package common

import extensions.toInstantUTC
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

object TimeProvider {
    val now: Instant get() = Clock.System.now()

    // Wall-clock time in the given zone, reinterpreted as if it were UTC.
    fun getNowInstant(timeZone: TimeZone): Instant {
        val localizedTime = getTime(timeZone)
        // Example: 14:00 local time in a UTC+2 zone becomes the instant 14:00Z, which is two hours
        // after the real moment.
        val logicalEpochTime = localizedTime.toInstant(TimeZone.UTC)
        return logicalEpochTime
    }

    fun getTime(timeZone: TimeZone = TimeZone.UTC): LocalDateTime {
        return Clock.System.now().toLocalDateTime(timeZone)
    }

    val utcInstant: Instant
        get() {
            val utcTime = getTime(TimeZone.UTC)
            return utcTime.toInstantUTC()
        }

    /**
     * Despite the name, the time of day is taken in UTC rather than in the device's zone.
     */
    val localTime: LocalTime get() =  Clock.System.now()
        .toLocalDateTime(TimeZone.UTC).time

    val systemMillis: Long get() =  Clock.System.now()
        .toEpochMilliseconds()

    val localDate: LocalDate get() =  Clock.System.now()
        .toLocalDateTime(TimeZone.UTC)
        .date
}
