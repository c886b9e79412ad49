/*
 * Checks DisplayPerformance's test of whether a set falls in a start-to-end window, and the alarm
 * it maps to. A helper builds a performance in which only the times and the zone vary. The set
 * runs 20:00 to 21:00 on 6 July 2025, and the window ends are instants on that date read as UTC. A
 * set that starts later must start within a threshold of the window's start. A set already playing
 * counts until it ends too early in the window.
 */
package models

import androidx.compose.ui.graphics.Color
import common.states.FavoriteState
import extensions.toInstantUTC
import kotlinx.collections.immutable.persistentListOf
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import ui.elements.artist.AlarmState
import ui.elements.artist.SeenState
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class DisplayPerformanceTest {

    /**
     * startInstant and endInstant are the local times read as UTC, while zoneId is kept apart. The
     * alarm test below relies on the zone, not on these instants.
     */
    private fun performance(start: LocalDateTime, end: LocalDateTime, zone: TimeZone = TimeZone.UTC) =
        DisplayPerformance(
            artistId = "A1", performanceId = "P1", artistName = "Band", gridSplitName = persistentListOf("Band"),
            artistDescription = "", artistImageUrl = "", imageWidth = 0, imageHeight = 0,
            stageKey = "S1", stageIndex = 0, stageName = "Main", stageColor = "#ffffff",
            stageComposeColor = Color.White, tagColor = null, tagComposeColor = null,
            startTime = start, endTime = end, startTimeString = "", endTimeString = "",
            startInstant = start.toInstantUTC(), endInstant = end.toInstantUTC(), dayOfWeek = "Sunday",
            favoriteState = FavoriteState.NotFavorite, alarmState = AlarmState.NotSet, seenState = SeenState.NotSeen,
            genreList = emptyList(), zoneId = zone, isDeleted = false, conflicts = emptyList(),
            socialList = emptyList(), version = 1, isLastChangeNotifiable = false,
        )

    /**
     * The same date and UTC reading as the set's own instants, so window ends compare directly
     * with 20:00 and 21:00.
     */
    private fun at(h: Int, m: Int) = LocalDateTime(2025, 7, 6, h, m).toInstantUTC()

    // Plays 20:00 to 21:00.
    private val set = performance(LocalDateTime(2025, 7, 6, 20, 0), LocalDateTime(2025, 7, 6, 21, 0))

    @Test
    fun aSetStartingLaterIsInTheWindowOnlyIfItStartsWithinTheThreshold() {
        // The start at 20:00 is 15 minutes into the window, inside the default threshold.
        assertTrue(set.isBetweenStartAndEndWindow(at(19, 45), at(20, 15)))
        // A start 30 minutes into the window, at its very end, is not counted.
        assertFalse(set.isBetweenStartAndEndWindow(at(19, 30), at(20, 0)))
        // With a 10-minute threshold, a start 15 minutes in is too late.
        assertFalse(set.isBetweenStartAndEndWindow(at(19, 45), at(20, 15), windowThreshold = 10))
    }

    @Test
    fun aSetAlreadyPlayingIsInTheWindowUntilItEndsTooEarlyInIt() {
        // A set that starts right at the window's start counts.
        assertTrue(set.isBetweenStartAndEndWindow(at(20, 0), at(20, 30)))
        assertTrue(set.isBetweenStartAndEndWindow(at(20, 30), at(21, 0)))
        // Ends 20 minutes before the window's end: still counted with the 30 minute threshold.
        assertTrue(set.isBetweenStartAndEndWindow(at(20, 50), at(21, 20)))
        // Ends 30 or more minutes before the window's end: not counted.
        assertFalse(set.isBetweenStartAndEndWindow(at(21, 0), at(21, 30)))
        // A set that ended before the window opened is not counted.
        assertFalse(set.isBetweenStartAndEndWindow(at(22, 0), at(22, 30)))
    }

    @Test
    fun anAlarmIsSetTheOffsetBeforeTheStartInTheEventsZone() {
        // 20:00 in Berlin in July is 18:00Z; a 15 minute alarm rings at 17:45Z.
        val berlinSet = performance(LocalDateTime(2025, 7, 6, 20, 0), LocalDateTime(2025, 7, 6, 21, 0), TimeZone.of("Europe/Berlin"))
        // The offset is in minutes. The start is the local 20:00 read in the set's zoneId.
        val alarm = berlinSet.mapToAlarm(15)
        assertEquals(Instant.parse("2025-07-06T17:45:00Z").toEpochMilliseconds(), alarm.alarmTimeInEpochMillis)
        // The performance time is the set's start in its zone, 18:00Z. The alarm time is the same
        // start minus 15 minutes.
        assertEquals(Instant.parse("2025-07-06T18:00:00Z").toEpochMilliseconds(), alarm.performanceTimeInEpochMillis)
        assertEquals("Europe/Berlin", alarm.zoneId)
        assertEquals("P1", alarm.performanceId)
    }
}
