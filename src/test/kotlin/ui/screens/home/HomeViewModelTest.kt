/*
 * Loads a published event with two days and two stages through HomeViewModel. The tests check how
 * it sorts the performances by day, time slot and stage, filters genres, searches, jumps to a
 * performance, picks up settings changes and reports a missing account. Each test gets a fresh
 * Koin with the event written to Firestore. It then waits on festivalUiState for a day that
 * matches a condition, because each view model call updates state in the background. p1 on Main
 * Stage and p2 in the Tent overlap on the first evening, and p3 plays in the Tent late on the
 * second date, past midnight.
 */
package ui.screens.home

import com.russhwolf.settings.Settings
import common.states.DarkModeState
import data.account.model.Account
import data.account.model.EventReference
import data.account.model.Stage
import data.account.model.YearData
import data.artist.CurrentVersionState
import data.artist.model.Artist
import data.artist.model.Performance
import dev.gitlive.firebase.firestore.FirebaseFirestore
import di.ContentSource
import di.TestKoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import ui.screens.FestivalDay
import ui.screens.settings.SavedSetting
import ui.screens.settings.SettingsViewModel
import unnamed.ArtistListType
import unnamed.BottomNavigationScreens
import java.util.UUID
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertTrue

/**
 * The attendee home's view model as ThemedScreen gets it from the program's Koin module, on an
 * event published in the stand-in store: two days (starting 12:00), two stages.
 */
class HomeViewModelTest {
    private lateinit var koin: Koin
    private val accountId = "acc-" + UUID.randomUUID().toString().take(8)
    private val eventId = "ev-" + UUID.randomUUID().toString().take(8)
    /**
     * Each day starts at 12:00; p3, starting at 23:00 on the second date, is listed under the
     * second day.
     */
    private val day1 = LocalDateTime(2031, 7, 11, 12, 0)
    private val day2 = LocalDateTime(2031, 7, 12, 12, 0)
    private val main = Stage("main", "Main Stage", 0, "#E53935")
    private val tent = Stage("tent", "Tent", 1, "#1E88E5")

    private fun performance(id: String, stage: Stage, start: LocalDateTime, end: LocalDateTime) =
        Performance(id, accountId, eventId, stage.key, start, end)

    private fun artist(id: String, name: String, genres: List<String>, vararg performances: Performance) = Artist(
        artistId = id, eventId = eventId, year = 2031, version = 1, name = name, description = null,
        imageUrl = null, imageWidth = 0, imageHeight = 0, genreList = genres, socialList = emptyList(),
        performanceList = performances.toList(), isLatestChangeNotifiable = false,
    )

    private val artists = listOf(
        artist("a1", "Alpha", listOf("House"), performance("p1", main, LocalDateTime(2031, 7, 11, 20, 0), LocalDateTime(2031, 7, 11, 21, 0))),
        artist("a2", "Bravo", listOf("Jazz", "house"), performance("p2", tent, LocalDateTime(2031, 7, 11, 20, 30), LocalDateTime(2031, 7, 11, 21, 30))),
        artist("a3", "Charlie", listOf("Techno"), performance("p3", tent, LocalDateTime(2031, 7, 12, 23, 0), LocalDateTime(2031, 7, 13, 0, 30))),
    )

    /** What publishing leaves in the store: the account, the live version state, year data and artists. */
    private fun publishEvent() = runBlocking {
        val account = Account(
            accountId = accountId, ownerId = "owner", accountName = "Test Festival",
            eventList = listOf(EventReference(eventId, day1, day2, TimeZone.UTC, isPublished = true)),
            bannerImageUrl = "", iconImageUrl = "", supportEmail = "", isCommunityEvent = false,
        )
        val yearData = YearData(
            appVersion = 1, eventId = eventId, year = 2031, stageList = listOf(main, tent), dateList = listOf(day1, day2),
            tagColorList = emptyList(), mapUrl = null, directions = null, additionalContentTypeList = emptyList(),
            faqList = emptyList(), zoneId = TimeZone.UTC, version = 1, about = "", sponsorImageUrl = null,
            sponsorClickUrl = null, isForcedSingleStageView = false,
        )
        // Versions 0: the program reads year data and artists from the store, not the event JSON.
        val live = CurrentVersionState(ContentSource.Live.named, eventId, "1", 0, LocalDateTime(2031, 1, 1, 0, 0), yearDataVersion = 0)
        val store = koin.get<FirebaseFirestore>()
        // The live event document sits under the account's document, in a collection named by the
        // event key; year data and artists go in subcollections of it.
        val event = store.collection("accounts").document(accountId).collection(eventId).document("live")
        val batch = store.batch()
        batch.set(store.collection("accounts").document(accountId), account.mapToFirestore())
        batch.set(event, live.mapToFirestore(account.accountName, false, day2))
        batch.set(event.collection("yeardata").document("yeardata"), yearData.mapToFirestore())
        artists.forEach { batch.set(event.collection("artists").document(it.artistId), it.mapToFirestore("UTC")) }
        // The batch lands all the documents together rather than one by one.
        batch.commit()
        // What joining the event (My Events) stores.
        koin.get<Settings>().putString("activeAccount", accountId)
        koin.get<Settings>().putString("activeEventSelectedKey", eventId)
    }

    @BeforeTest
    fun start() {
        koin = TestKoin.start()
        publishEvent()
    }

    @AfterTest
    fun stop() {
        TestKoin.stop()
    }

    /** The view model with the parameters ThemedScreen passes. */
    private fun homeViewModel(): HomeViewModel =
        koin.get { parametersOf(DarkModeState.Dark, ContentSource.Live, false) }

    /**
     * Defaults to any loaded day; Error and EventNotFoundError also end the wait, so assertIs
     * fails at once instead of timing out after 20 seconds.
     */
    private fun HomeViewModel.awaitDay(match: (FestivalDay) -> Boolean = { true }): FestivalDay = runBlocking {
        withTimeout(20_000) {
            (festivalUiState.first { it is FestivalUiState.Error || it is FestivalUiState.EventNotFoundError || (it is FestivalUiState.Loaded && match(it.festivalDay)) }
                .let { assertIs<FestivalUiState.Loaded>(it) }).festivalDay
        }
    }

    @Test
    fun theEventLoadsIntoTheFirstDay() {
        // Waiting for all three performances makes sure the whole artist list has loaded, not just
        // part of it.
        val day = homeViewModel().awaitDay { it.allPerformancesForConflictChecks.size == 3 }
        assertEquals("Test Festival", day.festivalName)
        assertEquals(listOf("Friday", "Saturday"), day.dayNameList)
        assertEquals(0, day.selectedDayIndex)
        // Only p1 and p2 play on the first day, so p3 is left out.
        assertEquals(listOf("p1", "p2"), day.performanceList.map { it.performanceId })
        assertEquals(listOf(main, tent), day.stageListForDay)
        // Genres are lowercased and merged: "House" and "house" become one "house", "Jazz" becomes
        // "jazz", and "Techno" is absent because p3 is not on this day.
        assertEquals(listOf("house", "jazz"), day.genreListForDay)
        assertEquals("Main Stage", day.performanceList.first().stageName)
    }

    @Test
    fun choosingADayShowsItsPerformancesAndStages() {
        val vm = homeViewModel()
        vm.awaitDay { it.allPerformancesForConflictChecks.size == 3 }
        // Index 1 is the second day.
        vm.dayChanged(1)
        val day = vm.awaitDay { it.selectedDayIndex == 1 }
        assertEquals(listOf("p3"), day.performanceList.map { it.performanceId })
        // Only the Tent plays on the second day, so the stage list drops Main Stage.
        assertEquals(listOf(tent), day.stageListForDay)
        vm.dayChangedToAllArtists()
        // Index -1 stands for all artists, covering every performance of both days.
        assertEquals(3, vm.awaitDay { it.selectedDayIndex == -1 }.performanceList.size)
    }

    @Test
    fun jumpingToAPerformanceSelectsItsDayTimeAndStage() {
        val vm = homeViewModel()
        val first = vm.awaitDay { it.allPerformancesForConflictChecks.size == 3 }
        vm.jumpTo(first, "p3", BottomNavigationScreens.Time)
        val day = vm.awaitDay { it.searchedPerformance != null }
        assertEquals(1, day.selectedDayIndex)
        // 23:00 is 11 hours after the day's 12:00 start: slot 22 of 30 minutes.
        assertEquals(22, vm.selectedTime.value)
        // The stage index counts within the day's stage list; on the second day that list holds
        // only the Tent, so the Tent is 0.
        assertEquals(0, vm.selectedStage.value)
        assertTrue(day.isTimeJump)
        assertEquals(ArtistListType.Time::class, day.searchedPerformance?.artistListType)
        assertEquals(BottomNavigationScreens.Time, day.homeScreen)

        vm.jumpTo(day, "p2", BottomNavigationScreens.StageList)
        val stageDay = vm.awaitDay { it.searchedPerformance?.displayPerformance?.performanceId == "p2" }
        assertEquals(0, stageDay.selectedDayIndex)
        // p2 starts at 20:30, 8.5 hours after 12:00, which is slot 17; the Tent is second in the
        // first day's stage list, so its index is 1.
        assertEquals(1, vm.selectedStage.value)
        assertEquals(17, vm.selectedTime.value)
    }

    @Test
    fun theGenreFilterIgnoresCase() {
        val vm = homeViewModel()
        vm.awaitDay { it.allPerformancesForConflictChecks.size == 3 }
        vm.addFilter("House")
        vm.addFilter("jazz")
        // Filters are stored lowercased, so "House" becomes "house", and removing "HOUSE" matches
        // it too.
        assertEquals(setOf("house", "jazz"), vm.filterListFlow.value)
        vm.removeFilter("HOUSE")
        assertEquals(setOf("jazz"), vm.filterListFlow.value)
        vm.setIsFiltering(true)
        assertTrue(vm.awaitDay { it.isFiltering }.isFiltering)
    }

    @Test
    fun searchFindsArtistsOnEveryDay() {
        val vm = homeViewModel()
        vm.awaitDay { it.allPerformancesForConflictChecks.size == 3 }
        vm.searchTextChanged("ar")
        // Only "Charlie" contains "ar"; its performance, p3, is found although it plays on the
        // second day while the first day is selected.
        assertEquals(listOf("p3"), vm.searchResultsStateFlow.value.map { it.performanceId })
        vm.searchTextChanged(" ")
        // A query of only whitespace gives no results.
        assertEquals(emptyList(), vm.searchResultsStateFlow.value)
    }

    @Test
    fun theGridTimesTimeLineAndQuickSearchSettingsReachTheHomeScreen() {
        val vm = homeViewModel()
        val day = vm.awaitDay { it.allPerformancesForConflictChecks.size == 3 }
        // All three settings start out on.
        assertTrue(day.isShowGridTimes && day.isShowGridTimeLine && day.isQuickSearchEnabled)
        // The settings screen's view model, resolved with the year data that was loaded.
        val settingsScreen: SettingsViewModel = koin.get { parametersOf(DarkModeState.Dark, day.yearData) }
        val rows = runBlocking { withTimeout(10_000) { settingsScreen.savedSettingsList.first { it.isNotEmpty() } } }
        // Changes each of the three switches, which the later checks expect to read false; the
        // home view model sees them only after updateFestivalDayOrAllArtists.
        listOf(SettingsViewModel.isShowGridTimesKey, SettingsViewModel.isShowGridTimeLineKey, SettingsViewModel.isQuickSearchEnabledKey)
            .forEach { key -> settingsScreen.booleanSettingChanged(rows.first { it.key == key } as SavedSetting.BooleanSetting, 0) }
        // What the settings screen does on each change.
        vm.updateFestivalDayOrAllArtists()
        // Waits on grid times alone; the other two flags are checked on the same emitted day.
        val changed = vm.awaitDay { !it.isShowGridTimes }
        assertFalse(changed.isShowGridTimeLine || changed.isQuickSearchEnabled)
    }

    @Test
    fun aMissingAccountIsReportedAsNotFound() {
        // Overwrites the stored account after publishing and before the view model is built, so
        // the view model looks up a key that has no document in the store.
        koin.get<Settings>().putString("activeAccount", "no-such-account")
        val state = runBlocking {
            // The first state after Loading must be EventNotFoundError, not Error or Loaded.
            withTimeout(20_000) { homeViewModel().festivalUiState.first { it !is FestivalUiState.Loading } }
        }
        assertIs<FestivalUiState.EventNotFoundError>(state)
    }
}
