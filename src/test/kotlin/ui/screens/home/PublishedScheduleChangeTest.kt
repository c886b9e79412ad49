/*
 * Runs the organiser's publish call on a joined event and checks what the guest side makes of it,
 * once through the full composed app and once through a home view model. Setup signs an organiser
 * in, publishes version 1 of a three-act lineup on two stages, and stores the settings a joining
 * guest has, so the app opens on the guest home. Each later publish passes the complete lineup
 * plus the artists whose version matches the new one. The tests then poll the acknowledged change,
 * the message list and the alarm list until the guest side has caught up.
 */
package ui.screens.home

import androidx.compose.material.SnackbarResult
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import cafe.adriel.voyager.navigator.Navigator
import com.russhwolf.settings.Settings
import common.TimeFormat
import common.states.FavoriteState
import common.states.DarkModeState
import data.account.ResultOf
import data.account.model.Stage
import data.alarms.AlarmRepositoryApi
import data.artist.ArtistRepositoryApi
import data.artist.CurrentVersionState
import data.artist.model.Artist
import data.artist.model.Performance
import data.messaging.MessagingRepositoryApi
import di.ContentSource
import di.TestKoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import models.DisplayPerformance
import org.junit.Rule
import standin.Organisers
import org.koin.compose.KoinContext
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import ui.screens.FestivalDay
import ui.screens.accountoverview.OnOpenLocationType
import ui.screens.messageguests.PublishedTestEvent
import unnamed.firstScreen
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

/**
 * A guest has joined an event; the organiser publishes a change (the program's publish call, as
 * the organiser's editor makes it after the payment) and it reaches the guest's home.
 */
class PublishedScheduleChangeTest {
    @get:Rule
    val compose = createComposeRule()

    private lateinit var koin: Koin
    /**
     * Set up per test from the Koin graph; it supplies the account, the event keys and the base
     * year data that the event is published with.
     */
    private lateinit var event: PublishedTestEvent
    private val pier = Stage("pier", "Pier Stage", 0, "#E53935")
    private val boathouse = Stage("boathouse", "Boathouse", 1, "#1E88E5")
    /**
     * A getter because event is set only in start; each read copies the year data with the two
     * stages used here.
     */
    private val yearData get() = event.yearData.copy(stageList = listOf(pier, boathouse))

    /**
     * Each artist has one 30-minute performance on the first date, keyed "P-" plus the artist id;
     * version says which publish counts it as changed.
     */
    private fun artist(id: String, name: String, version: Int, stage: Stage, hour: Int, minute: Int = 0) = Artist(
        artistId = id, eventId = event.eventId, year = 2031, version = version, name = name, description = null,
        imageUrl = null, imageWidth = 0, imageHeight = 0, genreList = emptyList(), socialList = emptyList(),
        performanceList = listOf(
            Performance("P-$id", event.accountId, event.eventId, stage.key,
                LocalDateTime(2031, 7, 11, hour, minute), LocalDateTime(2031, 7, 11, hour, minute + 30))
        ),
        isLatestChangeNotifiable = true,
    )

    /**
     * Version 1 of the lineup: two acts on the Pier and one in the Boathouse.
     */
    private val lineup get() = listOf(
        artist("drums", "Tidal Drums", 1, pier, 18),
        artist("horns", "Harbour Horns", 1, pier, 20),
        artist("choir", "Dune Choir", 1, boathouse, 21),
    )

    @BeforeTest
    fun start() {
        koin = TestKoin.start()
        event = PublishedTestEvent(koin)
        // The organiser who publishes.
        runBlocking { Organisers.signIn(Organisers.signUp()) }
        publish(1, lineup)
        // What joining the event stores.
        koin.get<Settings>().putString("activeAccount", event.accountId)
        koin.get<Settings>().putString("activeEventSelectedKey", event.eventId)
        // Makes the app open on the guest side.
        koin.get<Settings>().putString("onOpenAppLocationKey", OnOpenLocationType.User.key)
    }

    @AfterTest
    fun stop() = runBlocking {
        Organisers.users.signOut()
        TestKoin.stop()
    }

    /**
     * Resolved anew from the current Koin graph on each read, for the live content.
     */
    private val liveArtists get() = koin.get<ArtistRepositoryApi> { parametersOf(ContentSource.Live) }

    /** The organiser's publish: the full new lineup, the artists changed since the last one, the new version. */
    private fun publish(version: Long, artists: List<Artist>) = runBlocking {
        // Turns every performance of the lineup into the display form the publish call takes, with
        // 24-hour times and this event's stages.
        val full = artists.flatMap { artist ->
            artist.performanceList.map {
                DisplayPerformance.from(yearData, TimeFormat.TwentyFour, yearData.stageList, artist, it, emptyList(), emptyList(), emptyList(), yearData.stageList.associateBy { it.key })
            }
        }
        val state = CurrentVersionState(ContentSource.Live.named, event.eventId, "1", version, LocalDateTime(2031, 1, 1, 0, 0), yearDataVersion = 1)
        // Only artists whose version equals the one being published count as changed: for version
        // 1 that is all three, for version 2 only those rebuilt with version 2.
        assertEquals(ResultOf.Success(Unit), liveArtists.publishDraftToLive(event.account, yearData, null, full, artists.filter { it.version.toLong() == version }, state))
    }

    /** The guest's home has taken the published version it loaded as the one seen. */
    private fun awaitSeen(version: Long) = runBlocking {
        // Polls every 20 ms, for up to 20 seconds, until the acknowledged version equals the
        // expected one.
        withTimeout(20_000) { while (liveArtists.getLastAcknowledgedScheduleChange(ContentSource.Live, event.accountId, event.eventId) != version) delay(20) }
    }

    private fun messages() = runBlocking {
        // Takes the first emission of the live message list; the cast fails the test if loading
        // did not succeed.
        val list = koin.get<MessagingRepositoryApi>().getMessageList(event.accountId, event.eventId, CurrentVersionState.createBlank(ContentSource.Live), false).first()
        (list as ResultOf.Success).result
    }

    private fun await(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aPublishedChangeIsLoggedOnceAndStaysListedAfterMessageSettingsAndBack() {
        compose.setContent { KoinContext(koin) { Navigator(firstScreen(koin.get<Settings>())) } }
        await("My shows")
        awaitSeen(1)
        // Version 2 moves Tidal Drums to the Boathouse at 19:15 and keeps the other two acts as
        // they were.
        publish(2, listOf(artist("drums", "Tidal Drums", 2, boathouse, 19, 15)) + lineup.drop(1))
        await("Changed performances")

        // The control described as "Add to calendar" leads to the message settings screen.
        compose.onNodeWithContentDescription("Add to calendar").performClick()
        await("Message settings")
        // The top bar's back arrow.
        compose.onAllNodes(hasContentDescription("") and hasClickAction()).onFirst().performClick()
        await("Changed performances")
        // A home made anew would log the same change again, as new.
        runCatching { compose.waitUntil(3_000) { messages().size > 1 || compose.onAllNodesWithText("New performances").fetchSemanticsNodes().isNotEmpty() } }
        assertEquals(1, messages().size)
        assertEquals(0, compose.onAllNodesWithText("New performances").fetchSemanticsNodes().size)
    }

    private fun HomeViewModel.awaitDay(match: (FestivalDay) -> Boolean): FestivalDay = runBlocking {
        withTimeout(20_000) {
            (festivalUiState.first { it is FestivalUiState.Error || (it is FestivalUiState.Loaded && match(it.festivalDay)) }
                .let { assertIs<FestivalUiState.Loaded>(it) }).festivalDay
        }
    }

    @Test
    fun aPublishedMoveAndDeleteCarryTheGuestsAlarmsAndTheDialogShowsTheirFavourites() {
        val home: HomeViewModel = koin.get { parametersOf(DarkModeState.Dark, ContentSource.Live, false) }
        // Waits for all three performances before acting on them, then for version 1 to be
        // acknowledged.
        val day = home.awaitDay { it.allPerformancesForConflictChecks.size == 3 }
        awaitSeen(1)
        // The guest favourites two acts and answers "Add" to the alarm offer.
        day.allPerformancesForConflictChecks.filter { it.artistName != "Dune Choir" }.forEach {
            home.toggleFavoriteState(it)
            home.alarmPromptAnswered(SnackbarResult.ActionPerformed, it)
        }
        val alarms = koin.get<AlarmRepositoryApi>()
        // Polls until both alarms are stored, so the publish below acts on existing alarms.
        runBlocking { withTimeout(20_000) { while (alarms.getAlarmList().size < 2) delay(20) } }

        // Tidal Drums moves to the Boathouse at 19:15, Harbour Horns is dropped, Dune Choir moves.
        publish(2, listOf(artist("drums", "Tidal Drums", 2, boathouse, 19, 15), artist("choir", "Dune Choir", 2, boathouse, 22)))
        // Tidal Drums stays a favourite in the list of changed performances.
        val updates = home.awaitDay { it.performanceListUpdates.isNotEmpty() }.performanceListUpdates
        assertIs<FavoriteState.Favorite>(updates.first { it.artistName == "Tidal Drums" }.favoriteState)

        // Only Tidal Drums keeps an alarm, at its new stage and time.
        val drums = runBlocking { alarms.getAlarmList() }.single()
        assertEquals("P-drums" to "Boathouse", drums.performanceId to drums.stageName)
        // The alarm time is the new start, 19:15 on the first date read in UTC, given in epoch
        // milliseconds.
        assertEquals(LocalDateTime(2031, 7, 11, 19, 15).toInstant(TimeZone.UTC).toEpochMilliseconds(), drums.performanceTimeInEpochMillis)
    }
}
