/*
 * Turns Instants into wall-clock forms: display strings through the LocalDateTime formatter, and
 * UTC LocalDateTimes.
 */
package extensions

import common.TimeFormat
import common.TwelveHourLeadingSpace
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

internal fun Instant.toDisplayTime(
    timeFormat: TimeFormat,
    timeZone: TimeZone = TimeZone.UTC,
    twelveHourLeadingSpace: TwelveHourLeadingSpace = TwelveHourLeadingSpace.NO
) = toLocalDateTime(timeZone).toDisplayTime(timeFormat, twelveHourLeadingSpace)

internal fun Instant.toLocalDateTimeUTC(): LocalDateTime = toLocalDateTime(TimeZone.UTC)

/**
 * Reads the UTC wall time and reinterprets it in zoneId, for example 12:00Z with zoneId at UTC+2
 * gives 10:00Z.
 */
fun Instant.toUtcInstantAt(zoneId: TimeZone): Instant {
    val localDateTimeUTC = toLocalDateTimeUTC()
    return localDateTimeUTC.toInstant(zoneId)
}
