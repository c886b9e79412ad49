/*
 * Checks the date and time extensions: display times in twelve- and twenty-four-hour form,
 * instants read in a given zone, UTC wall-clock times reread in a zone, adding hours across a
 * daylight-saving gap, rounding to minute intervals, and the date texts for drop-downs and
 * headers.
 */
package extensions

import common.TimeFormat
import common.TwelveHourLeadingSpace
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class DateTimeExtensionsTest {

    private val evening = LocalDateTime(2025, 3, 9, 21, 7)

    @Test
    fun displayTimeFollowsTheTimeFormat() {
        assertEquals("9:07\u200bpm", evening.toDisplayTime(TimeFormat.Twelve))
        // TwelveHourLeadingSpace.YES pads a one-digit hour with a space to the width of a
        // two-digit one.
        assertEquals(" 9:07\u200bpm", evening.toDisplayTime(TimeFormat.Twelve, TwelveHourLeadingSpace.YES))
        assertEquals("21:07", evening.toDisplayTime(TimeFormat.TwentyFour))
        // Midnight and noon are 12 in the twelve-hour clock; the 24-hour clock pads to two digits.
        assertEquals("12:05\u200bam", LocalDateTime(2025, 3, 9, 0, 5).toDisplayTime(TimeFormat.Twelve))
        assertEquals("12:00\u200bpm", LocalDateTime(2025, 3, 9, 12, 0).toDisplayTime(TimeFormat.Twelve))
        assertEquals("09:05", LocalDateTime(2025, 3, 9, 9, 5).toDisplayTime(TimeFormat.TwentyFour))
    }

    @Test
    fun instantDisplayTimeIsReadInTheGivenZone() {
        val instant = Instant.parse("2025-07-01T12:00:00Z")
        // With no zone given the instant is read in UTC, so 12:00Z shows as 12:00.
        assertEquals("12:00", instant.toDisplayTime(TimeFormat.TwentyFour))
        // Berlin is at UTC+2 in July, so 12:00Z reads as 14:00.
        assertEquals("14:00", instant.toDisplayTime(TimeFormat.TwentyFour, TimeZone.of("Europe/Berlin")))
    }

    @Test
    fun utcWallClockIsReadAgainInTheZone() {
        // 12:00Z read as 12:00 in a UTC+2 zone is 10:00Z.
        assertEquals(
            Instant.parse("2025-07-01T10:00:00Z"),
            Instant.parse("2025-07-01T12:00:00Z").toUtcInstantAt(TimeZone.of("Europe/Berlin"))
        )
    }

    @Test
    fun addingHoursCountsRealTimeAcrossADaylightSavingGap() {
        val newYork = TimeZone.of("America/New_York")
        // 2024-03-10 02:00 does not exist in New York: one hour after 01:30 is 03:30.
        assertEquals(
            LocalDateTime(2024, 3, 10, 3, 30),
            LocalDateTime(2024, 3, 10, 1, 30).plus(1, DateTimeUnit.HOUR, newYork)
        )
        // In UTC an added day moves the date.
        assertEquals(
            LocalDateTime(2024, 3, 11, 1, 30),
            LocalDateTime(2024, 3, 10, 1, 30).plus(24, DateTimeUnit.HOUR)
        )
    }

    @Test
    fun roundingGoesDownToTheIntervalAfterRoundingTheSeconds() {
        fun at(h: Int, m: Int, s: Int = 0) = LocalDateTime(2025, 3, 9, h, m, s)
        // 9:07 goes down to 9:00, not to the nearer of two quarter hours.
        assertEquals(at(9, 0), at(9, 7).roundToNearestMinutes(15))
        // 59 seconds round the minute up to 9:15:00, which is already on the interval.
        assertEquals(at(9, 15), at(9, 14, 59).roundToNearestMinutes(15))
        // 30 seconds round up to 9:23, and that goes down to 9:15.
        assertEquals(at(9, 15), at(9, 22, 30).roundToNearestMinutes(15))
        assertEquals(at(9, 15), at(9, 15).roundToNearestMinutes(15))
        // 45 seconds round 23:59 up to midnight, which moves the date to the next day.
        assertEquals(LocalDateTime(2025, 3, 10, 0, 0), at(23, 59, 45).roundToNearestMinutes(1))
        // An interval of zero minutes is refused with IllegalArgumentException.
        assertFailsWith<IllegalArgumentException> { at(9, 0).roundToNearestMinutes(0) }
    }

    @Test
    fun datesReadForDropDownsAndHeaders() {
        // 5 January 2025 is a Sunday, so the short day name comes before the month and day in
        // brackets.
        assertEquals("Sun (Jan 5)", LocalDate(2025, 1, 5).toDropDownDate())
        assertEquals("January 5", LocalDate(2025, 1, 5).toMonthDayString())
        // Any time of day is dropped from the text.
        assertEquals("December 31", LocalDateTime(2025, 12, 31, 23, 0).toMonthDayString())
    }
}
