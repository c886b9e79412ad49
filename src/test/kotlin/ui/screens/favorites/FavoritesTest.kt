/*
 * Drives favourite handling through the home view model against one published event that holds a
 * single performance, p1. Each test publishes the event into the Firestore instance of a fresh
 * TestKoin and builds a view model. It then waits on festivalUiState for a day that shows the
 * wanted change before acting again, because each view model call updates state in the background.
 * A second view model made later in a test shows what was stored, not what the first one held in
 * memory.
 */
package ui.screens.favorites

import androidx.compose.material.SnackbarResult
import com.russhwolf.settings.Settings
import common.states.DarkModeState
import common.states.FavoriteState
import data.account.model.Account
import data.account.model.EventReference
import data.account.model.Stage
import data.account.model.YearData
import data.artist.CurrentVersionState
import data.artist.model.Artist
import data.artist.model.FavoriteRank
import data.artist.model.Performance
import dev.gitlive.firebase.firestore.FirebaseFirestore
import di.ContentSource
import di.TestKoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import models.DisplayPerformance
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import ui.elements.artist.AlarmPrompt
import ui.elements.artist.AlarmState
import ui.elements.artist.SeenState
import ui.screens.FestivalDay
import ui.screens.home.FestivalUiState
import ui.screens.home.HomeViewModel
import java.util.UUID
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertTrue

/**
 * Favourites of a live event, through the home view model the favourites tab uses, on an event
 * published in the stand-in store.
 */
class FavoritesTest {
    private lateinit var koin: Koin
    /**
     * Random eight-character suffixes give each test instance its own account and event keys, so
     * documents written by another test never match them.
     */
    private val accountId = "acc-" + UUID.randomUUID().toString().take(8)
    private val eventId = "ev-" + UUID.randomUUID().toString().take(8)
    /**
     * The event's two days; the only performance sits on the first day, from 20:00 to 21:00 on the
     * main stage.
     */
    private val day1 = LocalDateTime(2031, 7, 11, 12, 0)
    private val day2 = LocalDateTime(2031, 7, 12, 12, 0)
    private val main = Stage("main", "Main Stage", 0, "#E53935")

    /**
     * Writes the account, the live version state, year data and the artist in one batch, then
     * stores the active account and event keys that the view model reads to find the event.
     */
    private fun publishEvent() = runBlocking {
        val account = Account(
            accountId = accountId, ownerId = "owner", accountName = "Favourite Festival",
            eventList = listOf(EventReference(eventId, day1, day2, TimeZone.UTC, isPublished = true)),
            bannerImageUrl = "", iconImageUrl = "", supportEmail = "", isCommunityEvent = false,
        )
        val yearData = YearData(
            appVersion = 1, eventId = eventId, year = 2031, stageList = listOf(main), dateList = listOf(day1, day2),
            tagColorList = emptyList(), mapUrl = null, directions = null, additionalContentTypeList = emptyList(),
            faqList = emptyList(), zoneId = TimeZone.UTC, version = 1, about = "", sponsorImageUrl = null,
            sponsorClickUrl = null, isForcedSingleStageView = false,
        )
        val artist = Artist(
            artistId = "a1", eventId = eventId, year = 2031, version = 1, name = "Alpha", description = null,
            imageUrl = null, imageWidth = 0, imageHeight = 0, genreList = listOf("House"), socialList = emptyList(),
            performanceList = listOf(Performance("p1", accountId, eventId, main.key, LocalDateTime(2031, 7, 11, 20, 0), LocalDateTime(2031, 7, 11, 21, 0))),
            isLatestChangeNotifiable = false,
        )
        val live = CurrentVersionState(ContentSource.Live.named, eventId, "1", 0, LocalDateTime(2031, 1, 1, 0, 0), yearDataVersion = 0)
        val store = koin.get<FirebaseFirestore>()
        // The live event document sits under the account's document, in a collection named by the
        // event key; year data and artists are subcollections of it.
        val event = store.collection("accounts").document(accountId).collection(eventId).document("live")
        val batch = store.batch()
        batch.set(store.collection("accounts").document(accountId), account.mapToFirestore())
        batch.set(event, live.mapToFirestore(account.accountName, false, day2))
        batch.set(event.collection("yeardata").document("yeardata"), yearData.mapToFirestore())
        batch.set(event.collection("artists").document(artist.artistId), artist.mapToFirestore("UTC"))
        // Committing the batch writes all four documents together rather than one by one.
        batch.commit()
        koin.get<Settings>().putString("activeAccount", accountId)
        koin.get<Settings>().putString("activeEventSelectedKey", eventId)
    }

    @BeforeTest
    fun start() {
        // Each test gets a fresh Koin graph, and publishing needs it for the Firestore instance
        // and the settings.
        koin = TestKoin.start()
        publishEvent()
    }

    @AfterTest
    fun stop() {
        TestKoin.stop()
    }

    /**
     * Every view model here is resolved with the same parameters, so a second one reads the same
     * live event and stored settings as the first.
     */
    private fun homeViewModel(): HomeViewModel = koin.get { parametersOf(DarkModeState.Dark, ContentSource.Live, false) }

    /**
     * Waits up to 20 seconds for the first Loaded state whose day satisfies match; an Error state
     * also ends the wait, and assertIs then fails at once instead of letting the timeout run out.
     */
    private fun HomeViewModel.awaitDay(match: (FestivalDay) -> Boolean): FestivalDay = runBlocking {
        withTimeout(20_000) {
            (festivalUiState.first { it is FestivalUiState.Error || (it is FestivalUiState.Loaded && match(it.festivalDay)) }
                .let { assertIs<FestivalUiState.Loaded>(it) }).festivalDay
        }
    }

    /**
     * single fails when p1 is missing or listed twice, so each lookup also checks that the
     * performance appears exactly once.
     */
    private fun FestivalDay.p1(): DisplayPerformance = allPerformancesForConflictChecks.single { it.performanceId == "p1" }

    /**
     * Null unless the performance is a favourite, so comparing the result with a rank also checks
     * the favourite state.
     */
    private fun DisplayPerformance.rank() = (favoriteState as? FavoriteState.Favorite)?.rank

    @Test
    fun aFavouriteIsRankedRemovedWithUndoAndKeptForTheNextStart() {
        val vm = homeViewModel()
        val day = vm.awaitDay { it.allPerformancesForConflictChecks.isNotEmpty() }
        assertFalse(day.isSeenRankDialog)

        vm.toggleFavoriteState(day.p1(), AlarmPrompt.DoNotPrompt)
        // A new favourite starts at rank Three before any slider move.
        val added = vm.awaitDay { it.p1().favoriteState is FavoriteState.Favorite }.p1()
        assertEquals(FavoriteRank.Three, added.rank())

        // Moves the slider to rank One's stop; the next wait passes only once that rank shows in
        // the state.
        vm.favoriteRankChanged(added, FavoriteRank.One.slider)
        val ranked = vm.awaitDay { it.p1().rank() == FavoriteRank.One }.p1()

        // Removing from the favourites list, then undo from its snackbar.
        vm.toggleFavoriteState(ranked, AlarmPrompt.DoNotPrompt)
        vm.awaitDay { it.p1().favoriteState is FavoriteState.NotFavorite }
        // ActionPerformed is the snackbar's undo; the restored favourite comes back with rank One,
        // the rank it had when it was removed.
        vm.handleUndoResult(SnackbarResult.ActionPerformed, ranked)
        assertEquals(FavoriteRank.One, vm.awaitDay { it.p1().favoriteState is FavoriteState.Favorite }.p1().rank())

        // The first-time rank explanation is shown once.
        vm.rankedDialogSeen()
        assertTrue(vm.awaitDay { it.isSeenRankDialog }.isSeenRankDialog)

        // A live event's favourites are stored: a new start sees them.
        assertEquals(FavoriteRank.One, homeViewModel().awaitDay { it.allPerformancesForConflictChecks.isNotEmpty() }.p1().rank())
    }

    @Test
    fun aLongPressMarksASetSeenAndAnotherOneUnmarksIt() {
        val vm = homeViewModel()
        val day = vm.awaitDay { it.allPerformancesForConflictChecks.isNotEmpty() }

        vm.favoriteLongClicked(day.p1())
        // The first long press marks p1 seen; the second, on the updated copy, returns it to not
        // seen.
        val seen = vm.awaitDay { it.p1().seenState is SeenState.Seen }.p1()
        vm.favoriteLongClicked(seen)
        vm.awaitDay { it.p1().seenState is SeenState.NotSeen }
    }

    @Test
    fun aNewFavouriteBeforeTheCutOffOffersItsAlarmAndAddSetsIt() {
        val vm = homeViewModel()
        val day = vm.awaitDay { it.allPerformancesForConflictChecks.isNotEmpty() }
        // With no alarm prompt argument, unlike the other tests, adding the favourite puts an
        // AlarmPrompt.Prompt into the day state, since the performance is still to come.
        vm.toggleFavoriteState(day.p1())
        val prompt = assertIs<AlarmPrompt.Prompt>(vm.awaitDay { it.alarmPrompt is AlarmPrompt.Prompt }.alarmPrompt)
        // Taking the prompt's action sets the alarm for the prompted performance, and the day
        // state then drops the prompt back to DoNotPrompt.
        vm.alarmPromptAnswered(SnackbarResult.ActionPerformed, prompt.displayPerformance)
        assertIs<AlarmPrompt.DoNotPrompt>(vm.awaitDay { it.p1().alarmState is AlarmState.Set }.alarmPrompt)
    }

    @Test
    fun dismissingTheUndoSnackbarKeepsTheFavouriteRemoved() {
        val vm = homeViewModel()
        val day = vm.awaitDay { it.allPerformancesForConflictChecks.isNotEmpty() }
        vm.toggleFavoriteState(day.p1(), AlarmPrompt.DoNotPrompt)
        val added = vm.awaitDay { it.p1().favoriteState is FavoriteState.Favorite }.p1()
        vm.toggleFavoriteState(added, AlarmPrompt.DoNotPrompt)
        vm.awaitDay { it.p1().favoriteState is FavoriteState.NotFavorite }
        // Dismissed means undo was not taken, so the removal stands.
        vm.handleUndoResult(SnackbarResult.Dismissed, added)
        // Gives the background write of the removal time to reach the store before a new view
        // model reads it.
        Thread.sleep(500)
        assertEquals(FavoriteState.NotFavorite, homeViewModel().awaitDay { it.allPerformancesForConflictChecks.isNotEmpty() }.p1().favoriteState)
    }
}
