/*
 * Checks isStartTimeFrameInvalid and isEndTimeFrameInvalid, each taking the day start, a
 * performance start and an end, for a day starting at 12:00 on the 4th. The start rule needs a
 * start at or after the day start and an end after the start; the end rule bounds the end by 12:00
 * on the following day.
 */
package data.importexport

import kotlinx.datetime.LocalDateTime
import kotlin.test.Test
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/** The time-frame rules an imported or edited performance must pass (festival day starting at 12:00). */
class TimeFrameRulesTest {

    private val startOfDay = LocalDateTime(2025, 7, 4, 12, 0)

    /**
     * Builds a time on the given day and hour in the test's fixed month, with the minute
     * defaulting to 0.
     */
    private fun at(day: Int, hour: Int, minute: Int = 0) = LocalDateTime(2025, 7, day, hour, minute)

    @Test
    fun startRule_acceptsAPerformanceAfterTheDayStarts() {
        assertFalse(isStartTimeFrameInvalid(startOfDay, at(4, 20), at(4, 21)))
    }

    @Test
    fun startRule_rejectsAnEndAtOrBeforeTheStart() {
        // An end equal to the start counts as invalid, not only an earlier one.
        assertTrue(isStartTimeFrameInvalid(startOfDay, at(4, 20), at(4, 20)))
        assertTrue(isStartTimeFrameInvalid(startOfDay, at(4, 20), at(4, 19)))
    }

    @Test
    fun startRule_rejectsAStartBeforeTheFestivalDay() {
        assertTrue(isStartTimeFrameInvalid(startOfDay, at(4, 11, 59), at(4, 13)))
    }

    @Test
    fun endRule_acceptsAnAfterMidnightSetEndingBeforeTheNextDayStarts() {
        // starts before 12:00 on the 5th, so it belongs to the day of the 4th and must end by 12:00
        assertFalse(isEndTimeFrameInvalid(startOfDay, at(5, 2), at(5, 11)))
        // The bound is inclusive: ending exactly at 12:00 on the 5th is accepted.
        assertFalse(isEndTimeFrameInvalid(startOfDay, at(5, 2), at(5, 12)))
    }

    @Test
    fun endRule_rejectsAnAfterMidnightSetRunningIntoTheNextDay() {
        assertTrue(isEndTimeFrameInvalid(startOfDay, at(5, 10), at(5, 12, 1)))
    }

    @Test
    fun endRule_allowsUpTo24HoursAfterTheDayStartForALaterStart() {
        // Starting at 13:00 on the 4th, the end may reach 12:00 on the 5th, 24 hours after the day
        // start; 12:01 is one minute over.
        assertFalse(isEndTimeFrameInvalid(startOfDay, at(4, 13), at(5, 12)))
        assertTrue(isEndTimeFrameInvalid(startOfDay, at(4, 13), at(5, 12, 1)))
    }

    @Test
    fun endRule_doesNotFlagAStartExactlyAtTheDayStart() {
        // The test expects no flag for a start exactly at 12:00 on the 4th, even with an end 48
        // hours later.
        assertFalse(isEndTimeFrameInvalid(startOfDay, at(4, 12), at(6, 12)))
    }
}
