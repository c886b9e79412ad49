/*
 * Checks that the attendee-app preview, built with ContentSource.Draft, shows an event that exists
 * only as an unpublished draft. Each test saves the same account, year data and two-act lineup
 * through the repositories for a chosen content source, and writes the active event and account
 * keys to Settings. It then resolves a HomeViewModel from Koin and waits on festivalUiState until
 * a Loaded day carries the expected performances. TestKoin is started before each test and stopped
 * after it, so the koin field is only valid between those hooks. The last test also saves a
 * version-2 edit and checks that no update list and no inbox message follow.
 */
package ui.screens.accountoverview.demo

import com.russhwolf.settings.Settings
import common.states.DarkModeState
import data.account.AccountRepositoryApi
import data.account.ResultOf
import data.account.model.Account
import data.account.model.EventReference
import data.account.model.Stage
import data.account.model.YearData
import data.artist.ArtistRepositoryApi
import data.artist.CurrentVersionState
import data.artist.model.Artist
import data.artist.model.Performance
import data.messaging.MessagingRepositoryApi
import di.ContentSource
import di.TestKoin
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import ui.screens.FestivalDay
import ui.screens.home.FestivalUiState
import ui.screens.home.HomeViewModel
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull

/**
 * The organiser's preview of the attendee app: the home view model the preview's HomeScreen gets
 * (ContentSource.Draft, from the program's Koin module) after AccountAppPreviewScreen stored the
 * event it previews, on an event saved as a draft and never published.
 */
class AppPreviewTest {
    private lateinit var koin: Koin
    /**
     * Random ids give each run's account and event their own keys, so runs do not read each
     * other's data.
     */
    private val accountId = "ACID-" + UUID.randomUUID()
    private val eventId = "EID-" + UUID.randomUUID()
    /**
     * Two consecutive days, both at noon UTC; they form the event's date list and the start and
     * end of its EventReference.
     */
    private val day1 = LocalDateTime(2031, 7, 11, 12, 0)
    private val day2 = LocalDateTime(2031, 7, 12, 12, 0)
    /**
     * The only stage; every performance in the lineup is placed on its key.
     */
    private val main = Stage("main", "Main Stage", 0, "#E53935")

    /**
     * isPublished = false makes this an event that exists only as a draft, which is the case the
     * preview has to handle.
     */
    private val account = Account(
        accountId = accountId, ownerId = "owner", accountName = "Draft Festival",
        eventList = listOf(EventReference(eventId, day1, day2, TimeZone.UTC, isPublished = false)),
        bannerImageUrl = "", iconImageUrl = "", supportEmail = "", isCommunityEvent = false,
    )
    private val yearData = YearData(
        appVersion = 1, eventId = eventId, year = 2031, stageList = listOf(main), dateList = listOf(day1, day2),
        tagColorList = emptyList(), mapUrl = null, directions = null, additionalContentTypeList = emptyList(),
        faqList = emptyList(), zoneId = TimeZone.UTC, version = 0, about = "", sponsorImageUrl = null,
        sponsorClickUrl = null, isForcedSingleStageView = false,
    )

    /**
     * Builds an artist with exactly one one-hour performance on the main stage; the performance id
     * is "P-" plus the artist id, which the demo preview test checks.
     */
    private fun artist(id: String, name: String, start: LocalDateTime) = Artist(
        artistId = id, eventId = eventId, year = 2031, version = 1, name = name, description = null,
        imageUrl = null, imageWidth = 0, imageHeight = 0, genreList = emptyList(), socialList = emptyList(),
        performanceList = listOf(Performance("P-$id", accountId, eventId, main.key, start, start.plusHour())),
        isLatestChangeNotifiable = false,
    )

    /**
     * Adds an hour by rebuilding the fields rather than by date arithmetic, so it only holds while
     * hour + 1 stays within the day; the lineup's 18:00 and 20:00 starts give 19:00 and 21:00.
     */
    private fun LocalDateTime.plusHour() = LocalDateTime(year, month, dayOfMonth, hour + 1, minute)

    /**
     * Two acts on the first day, Alpha before Bravo; the tests wait for a day whose conflict-check
     * list has exactly these two and expect them in this order.
     */
    private val lineup = listOf(
        artist("a1", "Alpha", LocalDateTime(2031, 7, 11, 18, 0)),
        artist("a2", "Bravo", LocalDateTime(2031, 7, 11, 20, 0)),
    )

    @BeforeTest
    fun start() {
        koin = TestKoin.start()
    }

    @AfterTest
    fun stop() {
        TestKoin.stop()
    }

    /** The new event and its draft lineup as the organiser's screens save them. */
    private fun saveDraft(source: ContentSource) = runBlocking {
        // Both repositories are resolved with the same source, so the demo tests write through
        // Demo while the preview still reads through Draft.
        val accounts = koin.get<AccountRepositoryApi> { parametersOf(source) }
        val artists = koin.get<ArtistRepositoryApi> { parametersOf(source) }
        // Each save must return Success(Unit), so a failed write stops the test here rather than
        // as a timeout later.
        assertEquals(ResultOf.Success(Unit), accounts.addNewAccount(account, yearData))
        // Version state for the draft with artist version 1 and year-data version 0, matching the
        // lineup's artist version and yearData.version.
        val version = CurrentVersionState(ContentSource.Draft.named, eventId, "1", 1, day1, yearDataVersion = 0)
        assertEquals(ResultOf.Success(Unit), artists.updateDraftSchedule(account, yearData, lineup, version))
        // What AccountAppPreviewScreen stores before it shows the preview.
        koin.get<Settings>().putString("activeEventSelectedKey", eventId)
        // saveDraft runs before the view model is resolved in every test, so both keys are already
        // set when it is created.
        koin.get<Settings>().putString("activeAccount", accountId)
    }

    /** The view model with the parameters the preview's ThemedScreen passes. */
    private fun previewViewModel(isDemo: Boolean): HomeViewModel =
        koin.get { parametersOf(DarkModeState.Dark, ContentSource.Draft, isDemo) }

    /**
     * Stops at the first error state or the first Loaded day passing match; an error then fails
     * assertIs at once, so a missing event fails fast instead of waiting out the timeout.
     */
    private fun HomeViewModel.awaitDay(match: (FestivalDay) -> Boolean): FestivalDay = runBlocking {
        // After 20 000 ms without a matching state, withTimeout throws and the test fails.
        withTimeout(20_000) {
            (festivalUiState.first { it is FestivalUiState.Error || it is FestivalUiState.EventNotFoundError || (it is FestivalUiState.Loaded && match(it.festivalDay)) }
                .let { assertIs<FestivalUiState.Loaded>(it) }).festivalDay
        }
    }

    @Test
    fun draftPreview_showsTheUnpublishedLineup() {
        saveDraft(ContentSource.Draft)
        // With isDemo = false the lineup comes through the Draft source alone; waiting for two
        // performances skips earlier Loaded states that do not yet hold the whole lineup.
        val day = previewViewModel(isDemo = false).awaitDay { it.allPerformancesForConflictChecks.size == 2 }
        assertEquals("Draft Festival", day.festivalName)
        // The order follows start time: Alpha at 18:00, Bravo at 20:00.
        assertEquals(listOf("Alpha", "Bravo"), day.performanceList.map { it.artistName })
    }

    @Test
    fun demoDraftPreview_showsTheLineupKeptOnThisMachine() {
        saveDraft(ContentSource.Demo)
        // The lineup was saved through the Demo source but is read with ContentSource.Draft and
        // isDemo = true, and the test expects the same two performances.
        val day = previewViewModel(isDemo = true).awaitDay { it.allPerformancesForConflictChecks.size == 2 }
        assertEquals("Draft Festival", day.festivalName)
        // Checked by performance id, which the artist helper builds as "P-a1" and "P-a2".
        assertEquals(listOf("P-a1", "P-a2"), day.performanceList.map { it.performanceId })
    }

    @Test
    fun demoDraftEditor_loadsTheEventKeptOnThisMachine() {
        saveDraft(ContentSource.Demo)
        // The draft editor in the demo asks for ContentSource.Demo; the demo keeps its event under Draft.
        val viewModel: HomeViewModel = koin.get { parametersOf(DarkModeState.Dark, ContentSource.Demo, true) }
        // Reaching two performances shows that the view model asked for ContentSource.Demo still
        // found the saved lineup.
        val day = viewModel.awaitDay { it.allPerformancesForConflictChecks.size == 2 }
        assertEquals("Draft Festival", day.festivalName)
    }

    @Test
    fun draftEdits_reachNoGuestsInboxAndLeaveTheDayPickerOpen() = runBlocking {
        saveDraft(ContentSource.Draft)
        val artists = koin.get<ArtistRepositoryApi> { parametersOf(ContentSource.Draft) }
        // The draft editor's view model (the preview's too); its listener first takes the saved draft (version 1) as seen.
        val editor = previewViewModel(isDemo = false)
        editor.awaitDay { it.allPerformancesForConflictChecks.size == 2 }
        // Polls every 20 ms until the acknowledged schedule change for this event reads 1, the
        // saved draft's version, so the version-2 save below is the only unseen change.
        withTimeout(20_000) { while (artists.getLastAcknowledgedScheduleChange(ContentSource.Draft, accountId, eventId) != 1L) delay(20) }

        // The organiser saves a new act in the draft (version 2), as the editor does.
        val version = CurrentVersionState(ContentSource.Draft.named, eventId, "1", 2, day1, yearDataVersion = 0)
        // One act, Charlie at 22:00, saved with version 2 to match the version state; it is
        // expected to join Alpha and Bravo rather than replace them.
        artists.updateDraftSchedule(account, yearData, listOf(artist("a3", "Charlie", LocalDateTime(2031, 7, 11, 22, 0)).copy(version = 2)), version)
        // Three performances confirms the editor has picked up the new save.
        editor.awaitDay { it.allPerformancesForConflictChecks.size == 3 }

        // What the editor's day drop-down waits on to be empty.
        val listed = withTimeoutOrNull(3_000) {
            // Waits up to 3 s for a Loaded state that lists updates; withTimeoutOrNull returns
            // null if none arrives, which is the expected outcome.
            editor.festivalUiState.first { it is FestivalUiState.Loaded && it.festivalDay.performanceListUpdates.isNotEmpty() }
        }
        // Passes only when no Loaded state with updates arrived; any listed update names would
        // make this non-null and fail.
        assertNull((listed as? FestivalUiState.Loaded)?.festivalDay?.performanceListUpdates?.map { it.artistName })
        // Reads the inbox once with the version-2 state and expects a successful empty list, so
        // the draft edit produced no message.
        val inbox = koin.get<MessagingRepositoryApi>().getMessageList(accountId, eventId, version, false).first()
        assertEquals(ResultOf.Success(emptyList()), inbox)
    }
}
