/*
 * Checks two time-formatting helpers: reading a stored time-format setting back into a TimeFormat,
 * and building a date-time pattern that shows the year only for dates outside the current year, in
 * 12- and 24-hour form.
 */
package common

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format
import kotlin.test.Test
import kotlin.test.assertEquals

class TimeFormatTest {

    @Test
    fun storedSettingReadsBackAsItsFormatAndAnythingElseAsTwelveHour() {
        assertEquals(TimeFormat.TwentyFour, TimeFormat.getTimeFormat(TimeFormat.TwentyFour.keyValue))
        assertEquals(TimeFormat.Twelve, TimeFormat.getTimeFormat(TimeFormat.Twelve.keyValue))
        // Only an exact stored keyValue maps to TwentyFour; an empty string or a near-miss such as
        // "24h" falls back to Twelve.
        assertEquals(TimeFormat.Twelve, TimeFormat.getTimeFormat(""))
        assertEquals(TimeFormat.Twelve, TimeFormat.getTimeFormat("24h"))
    }

    @Test
    fun dateTimeShowsTheYearOnlyOutsideTheCurrentYear() {
        // The year comes from TimeProvider, so the same dates count as this year and last year
        // whenever the test runs.
        val year = TimeProvider.localDate.year
        val thisYear = LocalDateTime(year, 3, 9, 21, 7)
        val lastYear = LocalDateTime(year - 1, 3, 9, 21, 7)

        // The 12-hour form drops the hour's leading zero, uses a lowercase pm and puts a U+200B
        // zero-width space before it.
        assertEquals("Mar 9, 9:07\u200bpm", thisYear.format(getSimpleDateTimeFormat(thisYear, TimeFormat.Twelve)))
        assertEquals("Mar 9, 21:07", thisYear.format(getSimpleDateTimeFormat(thisYear, TimeFormat.TwentyFour)))
        assertEquals("Mar 9 ${year - 1}, 9:07\u200bpm", lastYear.format(getSimpleDateTimeFormat(lastYear, TimeFormat.Twelve)))
        assertEquals("Mar 9 ${year - 1}, 21:07", lastYear.format(getSimpleDateTimeFormat(lastYear, TimeFormat.TwentyFour)))
    }
}
