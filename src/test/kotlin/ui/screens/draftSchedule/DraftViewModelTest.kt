/*
 * Exercises DraftViewModel's editing paths, namely saving, adding, click-to-create, dragging, the
 * delete prompt, export, import validation and the conflict rule, against a fresh Koin for each
 * test. start publishes the event into the store before resolving the view model, and stop
 * disposes the view model before stopping Koin. Tests that touch the grid first call
 * listenForLiveUpdates with a FestivalDay. Tests that read saved changes call loadDraftGrid so the
 * local draft store is filled. State checks poll editorViewUiState until the wanted subtype
 * appears.
 */
package ui.screens.draftSchedule

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import coil3.PlatformContext
import common.TimeFormat
import common.states.FestivalActiveState
import data.account.ResultOf
import data.account.model.Account
import data.account.model.Stage
import data.account.model.YearData
import data.artist.ArtistRepositoryApi
import data.artist.CurrentVersionState
import data.artist.model.Artist
import data.artist.model.Performance
import data.importexport.ArtistCSVExport
import dev.gitlive.firebase.firestore.FirebaseFirestore
import di.ContentSource
import di.OSPlatform
import di.TestKoin
import extensions.toInstantUTC
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import models.DisplayPerformance
import models.GridOrientation
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import ui.elements.artist.AlarmPrompt
import ui.screens.FestivalDay
import ui.screens.draftSchedule.grid.CreatePerformanceFromClick
import ui.screens.draftSchedule.grid.DragUpdateType
import ui.screens.draftSchedule.grid.DraggedChanges
import unnamed.BottomNavigationScreens
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertTrue

/**
 * The draft editor's jobs through DraftViewModel as the Koin module builds it, on the stand-in
 * store, plus the import validation and time-conflict rules.
 */
class DraftViewModelTest {
    private lateinit var koin: Koin
    private lateinit var viewModel: DraftViewModel

    /**
     * Two stages with keys S1 and S2; the tests check stage keys, not names, after edits.
     */
    private val main = Stage("S1", "Main", 0, "#ff0000")
    private val tent = Stage("S2", "Tent", 1, "#00ff00")
    /**
     * The only festival day, starting at 12:00 on 6 July 2030; the export template starts at this
     * time.
     */
    private val dayStart = LocalDateTime(2030, 7, 6, 12, 0)
    private val yearData = YearData(
        appVersion = 1, eventId = "event1", year = 2030, stageList = listOf(main, tent),
        dateList = listOf(dayStart), tagColorList = emptyList(), mapUrl = null, directions = null,
        additionalContentTypeList = emptyList(), faqList = emptyList(), zoneId = TimeZone.UTC,
        version = 1, about = "", sponsorImageUrl = null, sponsorClickUrl = null, isForcedSingleStageView = false,
    )
    /**
     * A random id keeps this test's account separate from accounts left in the store by earlier
     * tests.
     */
    private val account = Account(
        // An account of its own for each test: the stand-in store outlives a test.
        accountId = "account-" + java.util.UUID.randomUUID(), ownerId = "owner1", accountName = "Festival", eventList = emptyList(),
        bannerImageUrl = "", iconImageUrl = "", supportEmail = "", isCommunityEvent = false,
    )
    /**
     * Draft version state for event1 with year-data version 1, matching yearData.version; the save
     * test writes against it.
     */
    private val versionState = CurrentVersionState("draft", "event1", "0", 0, dayStart, 1)

    /**
     * A time on the single festival day, minutes defaulting to 0.
     */
    private fun at(hour: Int, minute: Int = 0) = LocalDateTime(2030, 7, 6, hour, minute)

    /**
     * Wraps one Performance in a DisplayPerformance for an artist with id "AID-" plus id and name
     * "Artist " plus id; isDeleted lets the conflict test build a deleted performance.
     */
    private fun performance(id: String, stage: Stage, start: LocalDateTime, end: LocalDateTime, isDeleted: Boolean = false) =
        DisplayPerformance.from(
            yearData = yearData, timeFormat = TimeFormat.TwentyFour, stageList = yearData.stageList,
            artist = Artist(
                artistId = "AID-$id", eventId = "event1", year = 2030, version = 1, name = "Artist $id",
                description = "", imageUrl = null, imageWidth = 0, imageHeight = 0, genreList = emptyList(),
                socialList = emptyList(), performanceList = emptyList(), isLatestChangeNotifiable = false,
            ),
            performance = Performance(id, account.accountId, "event1", stage.key, start, end, isDeleted),
            favoriteList = emptyList(), alarmList = emptyList(), seenList = emptyList(),
            stageMap = yearData.stageList.associateBy { it.key },
        )

    /**
     * Main stage 20:00 to 21:00, the baseline that the conflict, drag, delete, export and import
     * tests compare against.
     */
    private val existing by lazy { performance("PID-existing-performance-000000000000000", main, at(20), at(21)) }

    /**
     * Uses the given list both as the shown performances and as the conflict-check list, so
     * conflicts are checked against exactly what is shown.
     */
    private fun festivalDay(performances: List<DisplayPerformance>) = FestivalDay(
        account = account, platform = OSPlatform.IOS, yearData = yearData, festivalName = "Festival",
        festivalNameDateAppendix = "", storeLink = null, activeThemeColor = Color.Red, isDarkMode = false,
        homeScreen = BottomNavigationScreens.Grid, isNewDay = false, selectedDayIndex = 0,
        timeFormat = TimeFormat.TwentyFour, dayNameList = listOf("Saturday"), startTime = dayStart,
        endTime = at(23, 59), startInstant = dayStart.toInstantUTC(), stageList = yearData.stageList,
        stageListForDay = yearData.stageList, performanceList = performances, performanceListUpdates = emptyList(),
        allPerformancesForConflictChecks = performances, alarmPrompt = AlarmPrompt.DoNotPrompt,
        searchedPerformance = null, isTimeJump = false, isFiltering = false,
        festivalActiveState = FestivalActiveState.Active(0), genreListForDay = emptyList(), zoneId = TimeZone.UTC,
        isQuickSearchEnabled = false, currentVersionState = versionState, hasOpenedDrawer = true,
        hasAlarmsSet = false, currentMinuteDuringFestival = 0, isShowGridTimes = true, isUnreadMessage = false,
        dontShowEmptyProfiles = false, isForceOpenDaySelector = false, isShowArtistFavorites = false,
        isShowFavoriteRanks = false, isSeenRankDialog = false, isShowNotificationMessageToolbar = false,
        isPreview = false, stageNameFiltered = null, timeFiltered = null, isShowGridTimeLine = false,
        isNewEventAvailable = null, isAutoJumpActivitiesOnOpen = false,
    )

    /**
     * An Explorer state with a 15-unit time-change amount and vertical orientation, used as the
     * starting state for export and import.
     */
    private fun explorer() = EditorViewUiState.Explorer(
        conflicts = emptyList(), isLoadingConflicts = false, timeChangeAmount = 15,
        orientation = androidx.compose.foundation.gestures.Orientation.Vertical,
    )

    /**
     * A CSV row with its three trailing text fields empty.
     */
    private fun row(id: String, name: String, stage: String, start: LocalDateTime, end: LocalDateTime) =
        ArtistCSVExport(id, name, stage, start, end, "", "", "")

    /**
     * Returns the first state of type T seen while polling every 20 ms; a wait right after an
     * action can return a state of that type from before the action took effect. Fails after 10 s.
     */
    private inline fun <reified T : EditorViewUiState> awaitState(): T = runBlocking {
        withTimeout(10_000) {
            while (viewModel.editorViewUiState.value !is T) delay(20)
            viewModel.editorViewUiState.value as T
        }
    }

    /** What publishing leaves in the store: the account and the live version state. */
    private fun publishEvent() = runBlocking {
        val store = koin.get<FirebaseFirestore>()
        val live = CurrentVersionState(ContentSource.Live.named, "event1", "0", 0, dayStart, yearDataVersion = 1)
        val batch = store.batch()
        // One batch writes the account document and the live version state under
        // accounts/<id>/event1/live, with 23:59 as the end time.
        batch.set(store.collection("accounts").document(account.accountId), account.mapToFirestore())
        batch.set(store.collection("accounts").document(account.accountId).collection("event1").document("live"), live.mapToFirestore(account.accountName, false, at(23, 59)))
        batch.commit()
    }

    /**
     * What the draft grid beside the editor does: its artist list, loaded from the draft on the
     * server into the local store that the draft changes are read from.
     */
    private fun loadDraftGrid() = runBlocking {
        val draftRepository = koin.get<ArtistRepositoryApi> { parametersOf(ContentSource.Draft) }
        // The version comes from the local draft state, which the flow below then loads against.
        val version = draftRepository.getCurrentVersionState(ContentSource.Draft, yearData)
        withTimeout(10_000) {
            // Waits for a non-empty success, the sign that the saved draft reached the local
            // store.
            draftRepository.getArtistListFlow(ContentSource.Draft, version, account.accountId, yearData)
                .first { it is ResultOf.Success && it.result.isNotEmpty() }
        }
    }

    @BeforeTest
    fun start() {
        koin = TestKoin.start()
        // Runs before the view model is created, so the view model starts against an event that is
        // already published.
        publishEvent()
        viewModel = koin.get {
            parametersOf(account, yearData, DirectToPublishingType.NotPublishing, false, PlatformContext.INSTANCE)
        }
    }

    @AfterTest
    fun stop() {
        // The view model is disposed while Koin is still running, before the container stops.
        viewModel.onDispose()
        TestKoin.stop()
    }

    @Test
    fun saveWritesTheArtistToTheDraftArtistsInOneTransaction() = runBlocking {
        val done = CompletableDeferred<Exception?>()
        val artist = Artist(
            artistId = "AID-saved", eventId = "event1", year = 2030, version = 1, name = "Saved",
            description = "", imageUrl = null, imageWidth = 0, imageHeight = 0, genreList = emptyList(),
            socialList = emptyList(), isLatestChangeNotifiable = true,
            performanceList = listOf(Performance("PID-saved", account.accountId, "event1", "S1", at(18), at(19))),
        )
        // One artist saved against versionState; the error callback completes done with the
        // exception, the success callback with null.
        viewModel.updateDraftSchedule(versionState, account, yearData, listOf(artist), {}, { done.complete(it) }, { done.complete(null) })
        assertEquals(null, withTimeout(10_000) { done.await() })
        val draftRepository = koin.get<ArtistRepositoryApi> { parametersOf(ContentSource.Draft) }
        val draft = draftRepository.getRemoteCurrentVersionStateWithoutCaching(ContentSource.Draft, account.accountId, "event1")
        assertIs<ResultOf.Success<CurrentVersionState>>(draft)
        // After one save the remote draft's artist version reads 1.
        assertEquals(1, draft.result.artistVersion)
        loadDraftGrid()
        // Draft changes between versions 0 and 1 are read from the local draft store, which
        // loadDraftGrid has just filled.
        val changes = draftRepository.getDraftChanges(account, yearData, 0, 1)
        assertEquals(listOf("Saved"), changes.map { it.name })
    }

    @Test
    fun addingAnArtistAndPerformanceSavesItAndReturnsToTheExplorer() {
        val day = festivalDay(emptyList())
        viewModel.listenForLiveUpdates(account, day)
        // Opens the editor for a new artist on the Main stage.
        viewModel.addNewArtist(day, AddPerformanceType.New(main))
        val editing = awaitState<EditorViewUiState.Editing>()
        // Each edit passes the latest editedChanges.value, so it builds on the previous edit's
        // result.
        viewModel.updateArtistName(viewModel.editedChanges.value, "New Band")
        viewModel.updateDescription(viewModel.editedChanges.value, "Loud")
        viewModel.startTimeChanged(viewModel.editedChanges.value, 18, 0, day)
        viewModel.endTimeChanged(viewModel.editedChanges.value, 19, 0, day)
        viewModel.newSocial(viewModel.editedChanges.value, "https://www.example.com/band")
        viewModel.addArtist(day, editing, viewModel.editedChanges.value, null)
        // Returning to Explorer signals that the add finished.
        awaitState<EditorViewUiState.Explorer>()
        loadDraftGrid()
        val changes = runBlocking {
            koin.get<ArtistRepositoryApi> { parametersOf(ContentSource.Draft) }.getDraftChanges(account, yearData, 0, 1)
        }
        val saved = changes.single()
        assertEquals("New Band", saved.name)
        assertEquals(listOf("https://www.example.com/band"), saved.socialList)
        assertEquals(at(18), saved.performanceList.single().startTime)
        // The new performance keeps the Main stage it was opened on.
        assertEquals("S1", saved.performanceList.single().stageKey)
    }

    @Test
    fun clickingAnEmptySlotOpensANewHalfHourPerformanceThere() {
        val day = festivalDay(emptyList())
        viewModel.listenForLiveUpdates(account, day)
        // exitChanges puts the view model into Explorer, where the grid click is handled.
        viewModel.exitChanges()
        awaitState<EditorViewUiState.Explorer>()
        // A click at 20:00 in column 1 of a portrait grid; the test expects column 1 to be the
        // second stage, Tent (S2), and a new slot of 30 minutes ending at 20:30.
        viewModel.createPerformanceFromClick(
            true,
            CreatePerformanceFromClick(LocalTime(20, 0), 1, null, GridOrientation.Portrait(0, 0, 0, 12.sp))
        )
        val editing = awaitState<EditorViewUiState.Editing>()
        val newFromClick = assertIs<AddPerformanceType.NewFromClick>(editing.addPerformanceType)
        assertEquals("S2", newFromClick.stageKey)
        assertEquals(20 to 0, newFromClick.startHour to newFromClick.startMinute)
        assertEquals(20 to 30, newFromClick.endHour to newFromClick.endMinute)
    }

    @Test
    fun draggingAPerformanceOnTheGridMovesItsEditedTimesAndStage() {
        val day = festivalDay(listOf(existing))
        viewModel.listenForLiveUpdates(account, day)
        viewModel.loadCurrentPerformances(listOf(existing))
        viewModel.exitChanges()
        awaitState<EditorViewUiState.Explorer>()
        // A final release of the existing performance onto Tent, 21:00 to 22:30; the edited
        // changes take over the new stage and both times.
        viewModel.updateDraggedPerformance(
            false,
            DraggedChanges(existing.performanceId, at(21), at(22, 30), tent),
            DragUpdateType.FinalRelease
        )
        val edited = viewModel.editedChanges.value
        assertEquals("S2", edited.stageKey)
        assertEquals(21 to 0, edited.startHour to edited.startMinute)
        assertEquals(22 to 30, edited.endHour to edited.endMinute)
    }

    @Test
    fun deletingAsksFirstAndCancellingKeepsThePerformance() {
        val day = festivalDay(listOf(existing))
        viewModel.listenForLiveUpdates(account, day)
        viewModel.editArtist(day, existing, true)
        val editing = awaitState<EditorViewUiState.Editing>()
        // Deleting first shows a confirmation dialog naming the performance; nothing is removed
        // yet.
        viewModel.promptDeleteArtist(editing, existing)
        val asking = awaitState<EditorViewUiState.Editing>()
        assertEquals(EditorActionState.ShowDeleteDialog(existing), asking.editorActionState)
        // Cancelling returns the editor to NotProcessing with the performance kept.
        viewModel.cancelDelete(asking)
        assertEquals(EditorActionState.NotProcessing, awaitState<EditorViewUiState.Editing>().editorActionState)
    }

    @Test
    fun exportingAnEmptyDraftGivesTheTemplate() {
        viewModel.loadCurrentPerformances(emptyList())
        viewModel.exportClicked(explorer())
        val export = assertIs<ExplorerActionStates.ExportData>(awaitState<EditorViewUiState.Explorer>().actionState)
        // With no performances, export yields four template rows, the first on Main and the second
        // on Tent, the first starting at the day's start.
        assertEquals(4, export.exportData.size)
        assertEquals("Main", export.exportData[0].stageName)
        assertEquals("Tent", export.exportData[1].stageName)
        assertEquals(dayStart, export.exportData[0].startTime)
    }

    @Test
    fun exportingADraftListsItsPerformances() {
        viewModel.loadCurrentPerformances(listOf(existing))
        viewModel.exportClicked(explorer())
        val export = assertIs<ExplorerActionStates.ExportData>(awaitState<EditorViewUiState.Explorer>().actionState)
        // With one performance, export lists exactly that one by id.
        assertEquals(listOf(existing.performanceId), export.exportData.map { it.performanceId })
        assertEquals("Main", export.exportData.single().stageName)
    }

    @Test
    fun importSortsRowsIntoValidatedWarningsAndHardErrors() {
        val day = festivalDay(listOf(existing))
        viewModel.listenForLiveUpdates(account, day)
        viewModel.loadCurrentPerformances(listOf(existing))
        viewModel.importPerformances(
            explorer(),
            listOf(
                // Unchanged: skipped.
                row(existing.performanceId, existing.artistName, "Main", at(20), at(21)),
                // Clean new performance on the other stage.
                row("", "Clean", "Tent", at(20), at(21)),
                // Overlaps the existing performance on Main: a warning.
                row("", "Overlap", "Main", at(20, 30), at(21, 30)),
                // A stage the event does not have: a hard error.
                row("", "Nowhere", "Side", at(15), at(16)),
            )
        )
        val validate = awaitState<EditorViewUiState.ValidateImport>()
        assertEquals(listOf("Clean"), validate.validatedList.map { it.artistName })
        assertEquals(listOf("Overlap"), validate.warningList.map { it.artistName })
        assertEquals(listOf("Nowhere"), validate.hardErrorList.map { it.artistName })
        // The unchanged row is dropped and the other three are all kept for import, the hard error
        // included; rows without an id get a performance id starting with "PID-".
        assertEquals(3, validate.artistListToImport.size)
        assertTrue(validate.artistListToImport.all { it.performanceList.single().performanceId.startsWith("PID-") })
        // A save is refused while hard errors remain: the validation screen stays.
        viewModel.saveImport(validate)
        assertEquals(listOf("Nowhere"), awaitState<EditorViewUiState.ValidateImport>().hardErrorList.map { it.artistName })
    }

    @Test
    fun importWithoutChangesShowsTheEmptyImportDialog() {
        val day = festivalDay(listOf(existing))
        viewModel.listenForLiveUpdates(account, day)
        viewModel.loadCurrentPerformances(listOf(existing))
        // Only the unchanged row, so nothing is left to import and Explorer flags the empty-import
        // dialog.
        viewModel.importPerformances(explorer(), listOf(row(existing.performanceId, existing.artistName, "Main", at(20), at(21))))
        assertTrue(awaitState<EditorViewUiState.Explorer>().isShowEmptyImportDialog)
    }

    @Test
    fun performancesConflictOnlyWhenTheyOverlapOnTheSameStage() {
        val rules = viewModel.editArtistSubViewModel
        val overlapping = performance("PID-b", main, at(20, 30), at(21, 30))
        val backToBack = performance("PID-c", main, at(21), at(22))
        val otherStage = performance("PID-d", tent, at(20), at(21))
        val deleted = performance("PID-e", main, at(20), at(21), isDeleted = true)
        // Overlap conflicts in both argument orders; back-to-back slots where one ends at 21:00 as
        // the next starts do not; nor do other stages, deleted performances or a performance
        // against itself.
        assertTrue(rules.isConflicted(overlapping, existing))
        assertTrue(rules.isConflicted(existing, overlapping))
        assertFalse(rules.isConflicted(backToBack, existing))
        assertFalse(rules.isConflicted(otherStage, existing))
        assertFalse(rules.isConflicted(deleted, existing))
        assertFalse(rules.isConflicted(existing, existing))
    }
}
