package ui.screens.morescreen

import androidx.compose.runtime.mutableStateOf
import data.account.model.AdditionalContentType
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

/**
 * The rules of an activity schedule page: which activities a day tab shows, what a search finds,
 * and where "now" jumps to.
 */
class MoreActivityRulesTest {
    /**
     * Days start at 06:00, so a day tab covers 06:00 to 06:00 the next morning.
     */
    private val day1 = LocalDateTime(2031, 7, 11, 6, 0)
    private val day2 = LocalDateTime(2031, 7, 12, 6, 0)
    private val days = mutableStateOf(listOf(day1, day2))

    private val yoga = AdditionalContentType.ScheduledItem(
        "Sunrise Yoga", "Beach", LocalDateTime(2031, 7, 11, 7, 0), LocalDateTime(2031, 7, 11, 8, 0), "Bring a mat"
    )
    /**
     * Runs 05:00 to 07:00 on the 12th, across day 2's 06:00 start, so it falls in both day tabs.
     */
    private val lateSet = AdditionalContentType.ScheduledItem(
        "Night Walk", "Forest", LocalDateTime(2031, 7, 12, 5, 0), LocalDateTime(2031, 7, 12, 7, 0), "Lanterns given out"
    )

    /**
     * Index -1 stands for the all-days tab.
     */
    private fun onDay(index: Int, item: AdditionalContentType.ScheduledItem, isSearching: Boolean = false) =
        isWithinSelectedDay(mutableStateOf(isSearching), mutableStateOf(index), days, item)

    /**
     * Search is always on here; the three flags pick which fields are searched, name only by
     * default.
     */
    private fun finds(query: String, item: AdditionalContentType.ScheduledItem, name: Boolean = true, location: Boolean = false, description: Boolean = false) =
        matchesSearch(mutableStateOf(true), mutableStateOf(query), mutableStateOf(name), mutableStateOf(location), mutableStateOf(description), item)

    @Test
    fun aDayTabShowsTheActivitiesOverlappingItsTwentyFourHours() {
        assertTrue(onDay(0, yoga))
        assertFalse(onDay(1, yoga))
        // Runs from day 1's last hour into day 2.
        assertTrue(onDay(0, lateSet))
        assertTrue(onDay(1, lateSet))
        // All days, and any search, ignore the day.
        assertTrue(onDay(-1, yoga))
        assertTrue(onDay(1, yoga, isSearching = true))
    }

    @Test
    fun searchMatchesOnlyTheCheckedFieldsIgnoringCase() {
        assertTrue(finds("yoga", yoga))
        assertFalse(finds("beach", yoga))
        assertTrue(finds("BEACH", yoga, name = false, location = true))
        assertTrue(finds("mat", yoga, description = true))
        // Nothing checked finds nothing, an empty query finds everything.
        assertFalse(finds("yoga", yoga, name = false))
        assertTrue(finds("", yoga, name = false))
        // Outside a search every activity passes.
        assertTrue(matchesSearch(mutableStateOf(false), mutableStateOf("zzz"), mutableStateOf(true), mutableStateOf(true), mutableStateOf(true), yoga))
    }

    @Test
    fun nowJumpsToTheCurrentDayAndItsHalfHourSlot() {
        // 7:15 on day 2: day index 1, 75 minutes in, page 2 + 1 for the "All" page.
        assertEquals(1 to 3, findNowPosition(days.value, LocalDateTime(2031, 7, 12, 7, 15), TimeZone.UTC))
        // Exactly at day 1's start: day 0, 0 minutes in, slot 0 + 1 for the "All" page.
        assertEquals(0 to 1, findNowPosition(days.value, day1, TimeZone.UTC))
        // 23:00 on the 10th is before the first day starts, so there is no position.
        assertNull(findNowPosition(days.value, LocalDateTime(2031, 7, 10, 23, 0), TimeZone.UTC))
    }
}
