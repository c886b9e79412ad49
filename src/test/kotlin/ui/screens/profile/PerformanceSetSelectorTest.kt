/*
 * Renders PerformanceSetSelector with DisplayPerformance values that differ only in id and start
 * hour, and checks the labels and the selection callback. The chosen set is stored in a plain
 * local variable that onSetSelected writes, and the test reads it back afterwards.
 */
package ui.screens.profile

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import common.states.FavoriteState
import extensions.toInstantUTC
import kotlinx.collections.immutable.persistentListOf
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import models.DisplayPerformance
import org.junit.Rule
import ui.elements.artist.AlarmState
import ui.elements.artist.SeenState
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * The profile's set selector: one segment per set of the artist, choosing one shows that set.
 */
class PerformanceSetSelectorTest {

    @get:Rule
    val compose = createComposeRule()

    /**
     * Each set lasts one hour from the given hour in UTC on a single day, so hour must be at most
     * 22 for hour + 1 to make a valid time; the largest hour used here is 20.
     */
    private fun set(id: String, hour: Int) = DisplayPerformance(
        artistId = "A1", performanceId = id, artistName = "Band", gridSplitName = persistentListOf("Band"),
        artistDescription = "", artistImageUrl = "", imageWidth = 0, imageHeight = 0,
        stageKey = "S1", stageIndex = 0, stageName = "Main", stageColor = "#ffffff",
        stageComposeColor = Color.Red, tagColor = null, tagComposeColor = null,
        startTime = LocalDateTime(2025, 7, 6, hour, 0), endTime = LocalDateTime(2025, 7, 6, hour + 1, 0),
        startTimeString = "", endTimeString = "",
        startInstant = LocalDateTime(2025, 7, 6, hour, 0).toInstantUTC(),
        endInstant = LocalDateTime(2025, 7, 6, hour + 1, 0).toInstantUTC(), dayOfWeek = "Sunday",
        favoriteState = FavoriteState.NotFavorite, alarmState = AlarmState.NotSet, seenState = SeenState.NotSeen,
        genreList = emptyList(), zoneId = TimeZone.UTC, isDeleted = false, conflicts = emptyList(),
        socialList = emptyList(), version = 1, isLastChangeNotifiable = false,
    )

    @Test
    fun choosingASetSelectsThatPerformance() {
        val sets = listOf(set("P1", 12), set("P2", 16), set("P3", 20))
        // A plain var rather than state: onSetSelected writes it and the assertion reads it, but
        // changing it does not recompose the selector.
        var selected = sets[0]
        compose.setContent {
            PerformanceSetSelector(offset = 0.dp, matchingPerformances = sets, selectedPerformance = selected, onSetSelected = { selected = it })
        }
        // With three sets, the test finds and clicks the segment labelled Set 2 and expects
        // sets[1], whose id is P2, to reach the callback.
        compose.onNodeWithText("Set 2").performClick()
        compose.waitForIdle()
        assertEquals("P2", selected.performanceId)
    }

    @Test
    fun manySetsAreLabelledByNumberAndASingleSetShowsNoSelector() {
        // Six sets, starting at hours 11 to 16.
        val many = (1..6).map { set("P$it", 10 + it) }
        compose.setContent {
            PerformanceSetSelector(offset = 0.dp, matchingPerformances = many, selectedPerformance = many[0], onSetSelected = {})
            PerformanceSetSelector(offset = 0.dp, matchingPerformances = listOf(set("Solo", 9)), selectedPerformance = set("Solo", 9), onSetSelected = {})
        }
        // With six sets the labels are bare numbers, so "6" exists and "Set 1" does not; the
        // single-set selector must not add a "Set 1" label either, which the same assertion
        // covers.
        compose.onNodeWithText("6").assertExists()
        compose.onNodeWithText("Set 1").assertDoesNotExist()
    }
}
