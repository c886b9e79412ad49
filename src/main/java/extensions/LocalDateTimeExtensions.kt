/*
 * Provides time-based arithmetic and display formatting for LocalDateTime. Addition goes through
 * an Instant in the given zone, which defaults to UTC, so units count elapsed time. Display picks
 * one of three shared formats, chosen by TimeFormat and by the leading-space option.
 */
package extensions

import common.TimeFormat
import common.TwelveHourLeadingSpace
import common.twelveHourFormatLeadingSpace
import common.twelveHourFormatNoLeadingSpace
import common.twentyFourHourFormat
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

fun LocalDateTime.toInstantPlus(
    value: Int,
    unit: DateTimeUnit.TimeBased,
    zone: TimeZone = TimeZone.UTC,
): Instant {
    return toInstant(zone).plus(value, unit)
}

/**
 * The result is converted back in the same zone. Across a daylight-saving jump, adding 1 hour can
 * therefore move the wall clock by 0 or 2 hours.
 */
fun LocalDateTime.plus(
    value: Int,
    unit: DateTimeUnit.TimeBased,
    zone: TimeZone = TimeZone.UTC,
) = toInstantPlus(value, unit, zone).toLocalDateTime(zone)

internal fun LocalDateTime.toInstantUTC(): Instant = toInstant(TimeZone.UTC)

internal fun LocalDateTime.toDisplayTime(
    timeFormat: TimeFormat,
    twelveHourLeadingSpace: TwelveHourLeadingSpace = TwelveHourLeadingSpace.NO
): String = format(
        when (timeFormat) {
            // The leading-space option only affects twelve-hour output.
            TimeFormat.Twelve -> when (twelveHourLeadingSpace) {
                TwelveHourLeadingSpace.YES -> twelveHourFormatLeadingSpace
                TwelveHourLeadingSpace.NO -> twelveHourFormatNoLeadingSpace
            }

            TimeFormat.TwentyFour -> twentyFourHourFormat
        }
    )
