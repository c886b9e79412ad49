/*
 * Runs the draft schedule editor around one EditorViewUiState flow that decides what the screen
 * shows: loading, the explorer grid, artist editing, import validation, change review, draft
 * lineup review, preview or a load error. loadCurrentPerformances supplies the latest draft
 * performances, recomputes draft changes against the live version with their conflicts, and
 * refreshes whichever state is current. listenForLiveUpdates starts one collector whose live
 * versions can close the screen through exitFlow or exitDialogFlow. Publishing reads payment
 * permissions, stores them in Settings per event id, then calls the repositories. Editing, drag,
 * swap and payment actions go to two sub view models, which write back through callbacks wired in
 * init.
 */
package ui.screens.draftSchedule

import androidx.compose.foundation.gestures.Orientation
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.russhwolf.settings.Settings
import common.TimeFormat
import common.randomUUID
import data.account.AccountRepositoryApi
import data.account.ResultOf
import data.account.model.Account
import data.account.model.Stage
import data.account.model.YearData
import data.artist.ArtistRepositoryApi
import data.artist.CurrentVersionState
import data.artist.model.Artist
import data.artist.model.Performance
import data.importexport.ArtistCSVExport
import data.publishedevents.PublishedEventRepositoryApi
import di.ContentSource
import di.MultiLogger
import extensions.plus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import models.DisplayPerformance
import ui.screens.FestivalDay
import ui.screens.accountoverview.SnackbarMessage
import ui.screens.draftSchedule.EditorActionState.Error
import ui.screens.draftSchedule.EditorActionState.NotProcessing
import ui.screens.draftSchedule.EditorActionState.ShowKeepOrDiscardDragDialog
import ui.screens.draftSchedule.EditorViewUiState.Editing
import ui.screens.draftSchedule.EditorViewUiState.Explorer
import ui.screens.draftSchedule.EditorViewUiState.ValidateImport
import ui.screens.draftSchedule.editing.AlterTimeIncrementType
import ui.screens.draftSchedule.editing.EditArtistSubViewModel
import ui.screens.draftSchedule.editing.EditArtistSubViewModelSource
import ui.screens.draftSchedule.editing.ExitEditingType
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.draftSchedule.grid.CreatePerformanceFromClick
import ui.screens.draftSchedule.grid.DragUpdateType
import ui.screens.draftSchedule.grid.DraggedChanges
import ui.screens.draftSchedule.publishing.payment.PaymentReviewData
import ui.screens.draftSchedule.publishing.payment.PaymentSubViewModel
import ui.screens.draftSchedule.publishing.payment.PaymentsSubViewModelSource

/**
 * Splits a comma separated string and trims each piece. It is used for both genres and socials.
 * Empty pieces are kept, so "bass,,house" gives ["bass", "", "house"] and "bass, house " gives
 * ["bass", "house"].
 */
fun genreStringToList(genreString: String): List<String> {
    // Checked first because splitting an empty string on "," yields a one element list holding an
    // empty string, not an empty list.
    if (genreString.isEmpty()) {
        return listOf()
    }
    return genreString.split(",")
        .map {
            it.trim()
        }
}

/**
 * This view model handles the state of which screen is visible:
 * the artist detail editing view when we are editing artists,
 * or the review changes screen
 */
class DraftViewModel(
    val directToPublishingType: DirectToPublishingType,
    val settings: Settings,
    val account: Account,
    val yearData: YearData,
    val artistRepositoryApi: ArtistRepositoryApi,
    val accountRepo: AccountRepositoryApi,
    val publishedEventRepo: PublishedEventRepositoryApi,
    val logger: MultiLogger,
    val paymentSubViewModel: PaymentSubViewModel,
    val editArtistSubViewModel: EditArtistSubViewModel,
) : ScreenModel, PaymentsSubViewModelSource, EditArtistSubViewModelSource {

    // The initial screen depends on whether we open straight into a publishing flow
    internal val _editorViewUiState: MutableStateFlow<EditorViewUiState> =
        when (directToPublishingType) {
            // Both direct publishing types start in a placeholder state that the delayed call in
            // init replaces. NotPublishing waits in InitialLoading until loadCurrentPerformances
            // moves it to Explorer.
            DirectToPublishingType.DraftLineupPublishing ->
                MutableStateFlow(EditorViewUiState.DirectToDraftLineupPublishing)

            DirectToPublishingType.LivePublishing ->
                MutableStateFlow(EditorViewUiState.DirectToPublishLoading)

            DirectToPublishingType.NotPublishing ->
                MutableStateFlow(EditorViewUiState.InitialLoading)
        }
    /**
     * The UI collects this read-only view. Writes go through _editorViewUiState from this class,
     * from the same-package extension functions, and from the onUpdateUiState callback handed to
     * both sub view models.
     */
    val editorViewUiState: StateFlow<EditorViewUiState> = _editorViewUiState

    /**
     * The edited field values are owned by editArtistSubViewModel, and this class only re-exposes
     * its flow. updateDraggedPerformance reads the current value to decide whether an open edit
     * differs from its performance before a drop onto another one.
     */
    val editedChanges: StateFlow<DraftEditedChanges> = editArtistSubViewModel.editedChanges

    /**
     * Set to true only by onLiveVersionUpdate, when the live version reaches the draft version
     * while no publish job has been recorded in publishSuccessDelayedJob.
     */
    internal val _exitDialogFlow = MutableStateFlow(false)
    val exitDialogFlow: StateFlow<Boolean> = _exitDialogFlow

    /**
     * Once true, the screen is told to close. It is raised after a detected or timed publish, when
     * dates, stages or tag colors changed under the draft, when a direct publishing flow exits,
     * and on confirmPublishedChangesExit. Nothing here sets it back to false.
     */
    internal val _exitFlow = MutableStateFlow(false)
    val exitFlow: StateFlow<Boolean> = _exitFlow

    /**
     * Last list given to loadCurrentPerformances, empty until the first load. It is the base for
     * conflict checks, draft lineup counts and publishing, drag lookups by performanceId, import
     * matching and CSV export, so all of these see only what was last loaded.
     */
    private var currentPerformanceListForConflicts: List<DisplayPerformance> = emptyList()
    /**
     * Non-null after the first listenForLiveUpdates call that gets past the version checks, so
     * later calls never start a second collector. It is not cleared here, so a new collector
     * cannot be started on the same instance.
     */
    private var liveUpdateJob: Job? = null
    /**
     * Holds the first live version seen by onLiveVersionUpdate. Only emissions after that one are
     * compared with draftVersion, so the first emission alone never counts as a publish.
     */
    internal var currentVersion: CurrentVersionState? = null
    /**
     * Version state of the festival day last accepted by listenForLiveUpdates. onLiveVersionUpdate
     * treats a live artistVersion equal to this artistVersion as a completed publish.
     * loadCurrentPerformances compares it with currentVersionDuringImport to detect draft changes
     * during an import.
     */
    internal var draftVersion: CurrentVersionState? = null
    /**
     * Stored at the top of listenForLiveUpdates, before any early return, so it is set even when
     * that call exits. Drag, click creation and import need it. Drag handling shows an error
     * without it, click creation does nothing, and the import paths dereference it with !!.
     */
    private var festivalDay: FestivalDay? = null
    /**
     * Holds the most recent publish coroutine. Its being non-null makes onLiveVersionUpdate cancel
     * it and exit directly instead of raising the exit dialog. listenForLiveUpdates cancels it
     * before exiting on a critical year data change.
     */
    internal var publishSuccessDelayedJob: Job? = null
    /**
     * Filled by the first successful live fetch in getChangesAndConflicts and reused by every
     * later call instead of fetching again. As a result, changes stay measured from that live
     * artistVersion for as long as this instance lives; nothing in this class clears it.
     */
    private var liveCurrentVersionState: CurrentVersionState? = null
    /**
     * Draft artistVersion recorded when an import is validated, and reset to 0 by exitImport.
     * While ValidateImport is shown, loadCurrentPerformances compares it with draftVersion to flag
     * that the draft moved on during the import.
     */
    private var currentVersionDuringImport: Long = 0L

    /**
     * Handed to both sub view models so their state changes land in this same flow. The source
     * label they pass is ignored here.
     */
    private val onUpdateUiState: (EditorViewUiState, String) -> Unit = { uiState, _ ->
        _editorViewUiState.value = uiState
    }

    private val onErrorUpdateUiState: (SnackbarMessage, String) -> Unit = { _, _ ->
    }

    /**
     * These two lambdas let the edit sub view model open the change review and the draft lineup
     * review without a reference to this class.
     */
    private val onReviewChangesBeforePublish: () -> Unit = {
        reviewChangesBeforePublish()
    }

    private val onGetDraftLineupToReviewAndPublish: () -> Unit = {
        getDraftLineupToReviewAndPublish()
    }

    /**
     * Vertical until loadCurrentPerformances reads the per-event isGridFlipped setting.
     * updateGridOrientation changes this field in memory, and Explorer states built later take
     * their orientation from it.
     */
    var currentGridOrientation: Orientation = Orientation.Vertical

    /**
     * Reads the flow at call time, so sub view models always see the latest state rather than one
     * captured when they were initialized.
     */
    private val getUiState: () -> EditorViewUiState = { editorViewUiState.value }

    /**
     * Wires both sub view models to this state flow, the error callback, the state reader and
     * screenModelScope before any forwarded call reaches them.
     */
    init {
        paymentSubViewModel.initialize(onUpdateUiState, onErrorUpdateUiState, getUiState, screenModelScope)
        editArtistSubViewModel.initialize(onUpdateUiState, onErrorUpdateUiState, getUiState, screenModelScope)
        editArtistSubViewModel.onReviewChangesBeforePublish = onReviewChangesBeforePublish
        editArtistSubViewModel.onGetDraftLineupToReviewAndPublish = onGetDraftLineupToReviewAndPublish

        when (directToPublishingType) {
            DirectToPublishingType.NotPublishing -> {
            }

            // After a 2 second wait on IO, loads the change review. Until then
            // loadCurrentPerformances leaves the DirectToPublishLoading placeholder unchanged, so
            // the screen stays on it until this call replaces it.
            DirectToPublishingType.LivePublishing -> {
                screenModelScope.launch(Dispatchers.IO) {
                    delay(2000)
                    reviewChangesBeforePublish()
                }
            }

            // The draft lineup is built from currentPerformanceListForConflicts, so it is empty
            // unless loadCurrentPerformances has run within these 2 seconds. A later load while
            // DraftLineup is shown and idle rebuilds it.
            DirectToPublishingType.DraftLineupPublishing -> {
                screenModelScope.launch(Dispatchers.IO) {
                    delay(2000)
                    getDraftLineupToReviewAndPublish()
                }
            }
        }
    }

    /**
     * Called with each festival day the screen receives. It accepts the day's version as the new
     * draftVersion unless its year data disagrees with this screen's yearData in dates, stage keys
     * or tag colors, in which case the screen exits. The first accepted call also starts the live
     * update collector.
     */
    fun listenForLiveUpdates(account: Account, festivalDay: FestivalDay) {
        logger.i("Begin Listening For Live Updates")
        this.festivalDay = festivalDay
        // On the first call draftVersion is null, so no comparison is made and the version is
        // simply recorded. The check also runs only when the year data version actually moved.
        if (draftVersion != null && festivalDay.currentVersionState.yearDataVersion != draftVersion?.yearDataVersion) {
            // Live update and draft are not the same version
            if (festivalDay.currentVersionState.yearDataVersion != festivalDay.yearData.version) {
                // The festival day's own yearData is not yet at its reported version. The call
                // returns without updating draftVersion or starting the collector, so a later call
                // with consistent data must follow.
                return
            }
            // Check to see if something critical has changed (list of dates, stages or tag colors)
            logger.i("listenForLiveUpdates: Year Data Version MisMatch")
            val isDatesTheSame = festivalDay.yearData.dateList == yearData.dateList
            // Stages are compared by key set, with equal sizes required first. Keys [a, b] and [b,
            // a] match, and a renamed stage with the same key still matches. Keys [a, a] and [a,
            // b] have equal sizes but different sets, so they fail.
            val isStagesTheSame = if (festivalDay.stageList.size == yearData.stageList.size) {
                festivalDay.stageList.map { it.key }.toSet() == yearData.stageList.map { it.key }.toSet()
            } else {
                false
            }
            val isTagColorsTheSame = festivalDay.yearData.tagColorList == yearData.tagColorList

            // Any critical mismatch ends the screen. A running publish coroutine is cancelled
            // first, so its delayed exit and its state updates do not run after this point.
            if (!isDatesTheSame || !isStagesTheSame || !isTagColorsTheSame) {
                logger.i("EXIT EXIT EXIT EXIT")
                publishSuccessDelayedJob?.cancel()
                _exitFlow.value = true
                return
            }
        }
        // From here on, onLiveVersionUpdate compares live artistVersion values against this state.
        draftVersion = festivalDay.currentVersionState

        if (liveUpdateJob == null) {
            // collectLatest cancels processing of an older version when a newer one arrives, so
            // only the most recent version reaches onLiveVersionUpdate.
            liveUpdateJob = screenModelScope.launch(Dispatchers.IO) {
                // Listens with the constructor's yearData and the account passed to this call, on
                // the Live content source. collectLatest hands each emission to
                // onLiveVersionUpdate.
                artistRepositoryApi.listenForRemoteEventUpdates(
                    accountId = account.accountId,
                    yearData = yearData,
                    contentSource = ContentSource.Live).collectLatest { latestVersion ->
                    logger.i("Live Update")
                    onLiveVersionUpdate(latestVersion)
                }
            }
        } else {
            logger.i("Abort Listening For Live Updates - Already Listening")
        }

    }

    /**
     * Stores the list and hands it to the edit sub view model synchronously, so it is in place
     * before the IO coroutine below reloads changes and conflicts and refreshes the current state.
     */
    fun loadCurrentPerformances(performanceList: List<DisplayPerformance>) {
        currentPerformanceListForConflicts = performanceList
        editArtistSubViewModel.setFullPerformanceList(performanceList)
        editArtistSubViewModel.alertAnyDuplicateEditing()

        screenModelScope.launch(Dispatchers.IO) {
            // The setting key is isGridFlipped followed by the event id, and true means
            // Horizontal. The sub view model receives the same orientation before any Explorer
            // state is built below.
            currentGridOrientation = if (settings.getBoolean("isGridFlipped${yearData.eventId}", false)) {
                Orientation.Horizontal
            } else {
                Orientation.Vertical
            }
            editArtistSubViewModel.updateGridOrientation(currentGridOrientation)
            val changesAndConflicts = getChangesAndConflicts(account)

            // A failed live version load replaces any current state with ErrorLoadingData,
            // including Editing or a review in progress. A later successful load turns that error
            // state back into Explorer.
            if (changesAndConflicts == null) {
                _editorViewUiState.value = EditorViewUiState.ErrorLoadingData(emptyList())
                return@launch
            }

            // Refresh the current editor state with the new conflicts
            val currentViewState = _editorViewUiState.value
            // A review screen is rebuilt only when it is idle. During processing, an error or an
            // open payment or first-publish dialog, the state is left as is so those screens are
            // not overwritten by a fresh NotProcessing review.
            if (currentViewState is EditorViewUiState.Changes) {
                if (currentViewState.editorActionState !is EditorActionState.Processing
                    && currentViewState.editorActionState !is EditorActionState.Error
                    && currentViewState.editorActionState !is EditorActionState.ShowReviewPaymentDialog
                    && currentViewState.editorActionState !is EditorActionState.ShowFirstTimePublishDialog) {
                    reviewChangesBeforePublish()
                }
            } else if (currentViewState is EditorViewUiState.DraftLineup) {
                if (currentViewState.editorActionState !is EditorActionState.Processing
                    && currentViewState.editorActionState !is EditorActionState.ShowReviewPaymentDialog
                    && currentViewState.editorActionState !is EditorActionState.Error) {
                    getDraftLineupToReviewAndPublish()
                }
            } else if (currentViewState is EditorViewUiState.Editing) {
                // Resets the sub view model's pendingUpdate to 0, then keeps every editing field
                // and swaps in only the new conflicts.
                editArtistSubViewModel.pendingUpdate.value = 0
                _editorViewUiState.value = currentViewState.copy(
                    conflicts = changesAndConflicts.conflicts,
                )
            } else if (currentViewState is EditorViewUiState.ValidateImport) {
                // If the import is not being saved and the draft artistVersion moved since
                // validation, the import is flagged as altered. For example, validated at 12 with
                // the draft now at 13 gives isContentAlteredWhileImporting true. While saving,
                // only the conflicts refresh.
                if (currentViewState.actionState !is ValidatingImportActionState.Processing) {
                    if (currentVersionDuringImport == draftVersion?.artistVersion) {
                        _editorViewUiState.value = currentViewState.copy(
                            conflicts = changesAndConflicts.conflicts,
                        )
                    } else {
                        logger.i("!!!!!!! IMPORT VERSIONS CHANGED BEHIND SCENES !!!!!!!!!")
                        logger.i("!!!!!!! ${currentVersionDuringImport} vs ${draftVersion?.artistVersion} !!!!!!!!!")
                        _editorViewUiState.value = currentViewState.copy(
                            conflicts = changesAndConflicts.conflicts,
                            isContentAlteredWhileImporting = true
                        )
                    }
                } else {
                    _editorViewUiState.value = currentViewState.copy(
                        conflicts = changesAndConflicts.conflicts,
                    )
                }

            } else if (currentViewState is EditorViewUiState.Explorer) {
                editArtistSubViewModel.pendingUpdate.value = 0
                // Rebuilt rather than copied. isRequireDiscardPrompt is forced to false, and the
                // time change amount and orientation are re-read. The edited performance, action
                // state and the exit, import and empty-import dialog flags carry over.
                _editorViewUiState.value = EditorViewUiState.Explorer(
                    conflicts = changesAndConflicts.conflicts,
                    false,
                    draftPerformanceBeingEdited = currentViewState.draftPerformanceBeingEdited,
                    actionState = currentViewState.actionState,
                    timeChangeAmount = editArtistSubViewModel.explorerTimeChangeAmount,
                    isRequireDiscardPrompt = false,
                    orientation = currentGridOrientation,
                    isShowExitDueToChangesDialog = currentViewState.isShowExitDueToChangesDialog,
                    isShowImportDialog = currentViewState.isShowImportDialog,
                    isShowEmptyImportDialog = currentViewState.isShowEmptyImportDialog,
                )
            } else if (currentViewState is EditorViewUiState.Preview) {
                // Preview keeps everything but its conflicts.
                _editorViewUiState.value = currentViewState.copy(conflicts = changesAndConflicts.conflicts)
            } else if (currentViewState is EditorViewUiState.ErrorLoadingData) {
                // A successful reload recovers from ErrorLoadingData into a fresh Explorer with
                // default dialogs and action state.
                _editorViewUiState.value = EditorViewUiState.Explorer(
                    conflicts = changesAndConflicts.conflicts,
                    false,
                    timeChangeAmount = editArtistSubViewModel.explorerTimeChangeAmount,
                    orientation = currentGridOrientation
                )
            } else if (currentViewState is EditorViewUiState.DirectToDraftLineupPublishing) {
                // The direct publishing placeholders are reassigned unchanged, leaving them for
                // the delayed calls from init to replace.
                _editorViewUiState.value = EditorViewUiState.DirectToDraftLineupPublishing
            } else if (currentViewState is EditorViewUiState.DirectToPublishLoading) {
                _editorViewUiState.value = EditorViewUiState.DirectToPublishLoading
            } else if (currentViewState is EditorViewUiState.InitialLoading) {
                // The first load reaches Explorer through showExplorerAfterDelay, which waits one
                // second in its own coroutine.
                screenModelScope.launch(Dispatchers.IO) {
                    showExplorerAfterDelay(changesAndConflicts)
                }
            }
        }
    }

    /**
     * Collects the draft's performance changes since the live version and pairs each
     * change with the current performances it conflicts with.
     * Returns null when the live version can't be loaded.
     */
    suspend fun getChangesAndConflicts(account: Account): ChangesAndConflicts? {
        // Changed performances are formatted with the stored timeFormatSettingKey preference,
        // defaulting to "12".
        val timeFormat = TimeFormat.getTimeFormat(
            settings.getString(
                "timeFormatSettingKey",
                "12"
            )
        )
        // The uncached live fetch runs only until one succeeds; after that the cached state is
        // wrapped as a Success. A failure here returns null and leaves the cache empty, so the
        // next call fetches again.
        val oldVersion =
            liveCurrentVersionState?.let { ResultOf.Success(it) }
                ?: artistRepositoryApi.getRemoteCurrentVersionStateWithoutCaching(
                    ContentSource.Live, account.accountId, yearData.eventId
                )
        // The draft version is read fresh on every call, so the range of changes grows as draft
        // edits land.
        val currentVersion = artistRepositoryApi.getCurrentVersionState(ContentSource.Draft, yearData)

        when (oldVersion) {
            is ResultOf.Failure -> {
                logger.e("Old Version Failure", oldVersion.exception)
                return null
            }
            is ResultOf.Success -> liveCurrentVersionState = oldVersion.result
        }

        // Built once so that DisplayPerformance.from can look stages up by key for every changed
        // performance.
        val stageMap = yearData.stageList.associateBy { it.key }
        // Each artist returned for the live-to-draft artistVersion range contributes one
        // DisplayPerformance per performance. Favorite, alarm and seen lists are passed empty. For
        // example, two artists with one and three performances give four changes.
        val changes = artistRepositoryApi.getDraftChanges(
            account,
            yearData,
            oldVersion.result.artistVersion,
            currentVersion.artistVersion
        )
            .flatMap { artist ->
                artist.performanceList.map { performance ->
                    DisplayPerformance.from(
                        yearData = yearData,
                        timeFormat = timeFormat,
                        stageList = yearData.stageList,
                        artist = artist,
                        performance = performance,
                        favoriteList = emptyList(),
                        alarmList = emptyList(),
                        seenList = emptyList(),
                        stageMap = stageMap
                    )
                }
            }
        // Each change is tested with isConflicted against every performance in the last loaded
        // list, so the cost grows with changes times performances. Changes with no hits are
        // dropped, so every pair in conflicts has a non-empty list.
        val conflicts = changes.mapNotNull { changedPerformance ->
            val conflictedPerformanceList = currentPerformanceListForConflicts.mapNotNull {
                    existingPerformance ->
                if (editArtistSubViewModel.isConflicted(changedPerformance, existingPerformance))
                    existingPerformance else null
            }
            if (conflictedPerformanceList.isEmpty()) null
            else changedPerformance to conflictedPerformanceList
        }
        return ChangesAndConflicts(changes, conflicts)
    }

    /**
     * Both publishing types signal exit through _exitFlow. NotPublishing stays on the screen and
     * switches back to the explorer, keeping the current conflicts and grid orientation, with
     * conflicts not loading.
     */
    fun exitChanges() {
        // Runs in a coroutine, so the state change lands after the caller returns. The conflicts
        // carried into Explorer are read from whatever state is current when it runs.
        screenModelScope.launch(Dispatchers.IO) {
            when (directToPublishingType) {
                DirectToPublishingType.DraftLineupPublishing,
                DirectToPublishingType.LivePublishing -> _exitFlow.value = true
                DirectToPublishingType.NotPublishing ->
                    _editorViewUiState.value = EditorViewUiState.Explorer(
                        conflicts = editorViewUiState.value.conflicts,
                        isLoadingConflicts = false,
                        timeChangeAmount = editArtistSubViewModel.explorerTimeChangeAmount,
                        orientation = currentGridOrientation,
                    )
            }
        }
    }

    /**
     * Builds the Changes review. It reloads changes and conflicts, fetches the live version again
     * uncached to compare year data versions, flags undeleted changes on removed stages or without
     * a day, then loads payment permissions. Any load failure shows ErrorLoadingData instead.
     */
    fun reviewChangesBeforePublish() {
        //getChanges
        screenModelScope.launch(Dispatchers.IO) {
            val changesAndConflicts = getChangesAndConflicts(account)

            if (changesAndConflicts == null) {
                _editorViewUiState.value = EditorViewUiState.ErrorLoadingData(emptyList())
                return@launch
            }


            //getVersionData
            when (val oldData = artistRepositoryApi.getRemoteCurrentVersionStateWithoutCaching(
                ContentSource.Live,
                account.accountId,
                yearData.eventId
            )) {
                is ResultOf.Failure -> _editorViewUiState.value =
                    EditorViewUiState.ErrorLoadingData(emptyList())

                is ResultOf.Success -> {
                    // True when this screen's yearData version differs from the live year data
                    // version, for example local 5 against live 4.
                    val versionChanged = yearData.version != oldData.result.yearDataVersion

                    val activeStageList = yearData.stageList.map { it.key }
                    var isStageMissingFromUnDeletedPerformance = false
                    var isInvalidPerformanceDate = false

                    logger.i("****** There are ${changesAndConflicts.conflicts.size} CONFLICTS in reviewChangesBeforePublish ******")

                    // Each change gets its conflict list by matching performanceId against the
                    // conflict pairs, taking the first match.
                    val changesWithConflicts =
                        changesAndConflicts.changes.map { displayPerformance ->
                            val curPerf = changesAndConflicts.conflicts.firstOrNull {
                                it.first.performanceId == displayPerformance.performanceId
                            }

                            val perfWithCon = if (curPerf != null) {
                                displayPerformance.copy(conflicts = curPerf.second)
                            } else {
                                displayPerformance
                            }

                            // An empty dayOfWeek on a change that is not deleted marks its date
                            // invalid. Deleted changes never raise this flag.
                            if (perfWithCon.dayOfWeek == "" && !perfWithCon.isDeleted) {
                                isInvalidPerformanceDate = true
                            }

                            // Changes whose stageKey is not among the current stage keys are kept
                            // but get an empty dayOfWeek, and only undeleted ones raise the
                            // missing stage flag. This blanking happens after the date check, so
                            // by itself it does not set isInvalidPerformanceDate.
                            if (activeStageList.contains(displayPerformance.stageKey)) {
                                perfWithCon
                            } else {
                                if (!perfWithCon.isDeleted) {
                                    isStageMissingFromUnDeletedPerformance = true
                                }
                                perfWithCon.copy(dayOfWeek = "")
                            }
                        }

                    var publishingMobile = false
                    var publishingWeb = false


                    // Stays NotProcessing unless permissions fail to load. In that case the
                    // Changes screen still appears, carrying the Error state with both publishing
                    // flags false.
                    var editorActionState: EditorActionState = EditorActionState.NotProcessing
                    //getPermissionStateAndPaymentStuff
                    if (!publishingMobile || !publishingWeb) {
                        when (val permissionState =
                            accountRepo.getEventPaymentStatus(account.accountId, yearData.eventId)) {
                            is ResultOf.Failure -> {
                                editorActionState =
                                    EditorActionState.Error("Error Loading Permissions")
                            }

                            is ResultOf.Success -> {
                                // Successful permissions are stored per event under
                                // publishingEnabled and publishingWebEnabled followed by the event
                                // id, for mobile and website respectively.
                                publishingMobile = permissionState.result.mobile
                                publishingWeb = permissionState.result.website
                                settings.putBoolean(
                                    key = "publishingEnabled${yearData.eventId}",
                                    value = permissionState.result.mobile
                                )

                                settings.putBoolean(
                                    key = "publishingWebEnabled${yearData.eventId}",
                                    value = permissionState.result.website
                                )
                            }
                        }
                    }

                    // Replaces whatever state is current once the data arrive, including Editing
                    // if the user moved on meanwhile.
                    _editorViewUiState.value = EditorViewUiState.Changes(
                        editorActionState,
                        changesWithConflicts,
                        changesAndConflicts.conflicts,
                        isStageMissingFromUnDeletedPerformance,
                        isInvalidPerformanceDate,
                        versionChanged,
                        isPublishingEnabled = publishingMobile,
                        isPublishingWebEnabled = publishingWeb
                    )
                }
            }
        }
    }

    /**
     * Builds the DraftLineup review from the last loaded performance list and the payment status.
     * A permission failure still shows the lineup, with the Error action state and both publishing
     * flags false.
     */
    fun getDraftLineupToReviewAndPublish() {
        screenModelScope.launch(Dispatchers.IO) {
            var enabled = false
            var webEnabled = false
            var state: EditorActionState = EditorActionState.NotProcessing
            when (val publishingEnabled =
                accountRepo.getEventPaymentStatus(
                    account.accountId,
                    yearData.eventId
                )) {
                is ResultOf.Failure -> {
                    state = EditorActionState.Error("Error Loading Permissions")
                }

                is ResultOf.Success -> {
                    enabled = publishingEnabled.result.mobile
                    webEnabled = publishingEnabled.result.website
                    settings.putBoolean(
                        "publishingEnabled${yearData.eventId}",
                        publishingEnabled.result.mobile
                    )
                    settings.putBoolean(
                        "publishingWebEnabled${yearData.eventId}",
                        publishingEnabled.result.website
                    )
                }
            }

            // Keeps the first performance per artist name, ignoring case. For example, "DJ A" and
            // "dj a" count as one artist.
            val uniqueDraftPerformances = currentPerformanceListForConflicts
                .distinctBy { it.artistName.lowercase() }

            // These counts run over all performances, not unique artists, so an artist with two
            // performances and no image adds 2 to noImage.
            val noImage = currentPerformanceListForConflicts.count { it.artistImageUrl.isBlank() }
            val noDescription =
                currentPerformanceListForConflicts.count { it.artistDescription.isBlank() }
            val noSocial = currentPerformanceListForConflicts.count { it.socialList.isEmpty() }

            _editorViewUiState.value = EditorViewUiState.DraftLineup(
                state,
                currentPerformanceListForConflicts,
                uniqueDraftPerformances,
                noImage,
                noDescription,
                noSocial,
                emptyList(),
                enabled,
                webEnabled
            )
        }
    }

    /**
     * Sets Processing, refuses when the account's published event is this event, then publishes
     * one entry per unique artist name to the website. On success it leaves through exitChanges.
     * Each failure restores the passed uiState with an Error action.
     */
    fun publishDraftLineup(uiState: EditorViewUiState.DraftLineup) {
        logger.i("Publishing The Draft Lineup")
        publishSuccessDelayedJob = screenModelScope.launch(Dispatchers.IO) {
            _editorViewUiState.value = uiState.copy(editorActionState = EditorActionState.Processing)

            when (val publishedEvent = publishedEventRepo.getPublishedEvent(account.accountId)) {
                is ResultOf.Failure -> {
                    // An IllegalStateException with the message "Not Found" means no event is
                    // published yet, so publishing continues. Any other failure stops here with
                    // its message shown.
                    if (publishedEvent.exception is IllegalStateException && publishedEvent.exception.message == "Not Found") {
                        //do nothing
                    } else {
                        _editorViewUiState.value =
                            uiState.copy(editorActionState = EditorActionState.Error("error:${publishedEvent.exception.message}"))
                        logger.e("Error Verifying If Event Is Published", publishedEvent.exception)
                        return@launch
                    }
                }

                is ResultOf.Success -> {
                    // A null result or a different eventId lets publishing continue. Only this
                    // event being published already blocks it.
                    if (publishedEvent.result?.eventId == yearData.eventId) {
                        _editorViewUiState.value =
                            uiState.copy(editorActionState = EditorActionState.Error("error:Event Is Already Published.\nLineup Publishing No Longer Available."))
                        logger.e("Error Cannot Publish", IllegalStateException("Should not be reachable. Event Is Already Published. Lineup Publishing No Longer Available."))
                        return@launch
                    }
                }
            }


            // Deduplicates the list carried in the passed uiState, not the stored list, using the
            // same case-insensitive name rule as the review.
            val uniqueDraftPerformances = uiState.draftPerformances
                .distinctBy { it.artistName.lowercase() }
            when (val result =
                artistRepositoryApi.publishDraftLineupToWebsite(
                    account,
                    yearData,
                    uniqueDraftPerformances
                )) {
                is ResultOf.Failure -> {
                    _editorViewUiState.value =
                        uiState.copy(editorActionState = EditorActionState.Error("error:${result.exception.message}"))
                    logger.e("Error Publishing Draft Lineup", result.exception)
                }

                is ResultOf.Success -> {
                    // exitChanges raises _exitFlow for both direct publishing types. For
                    // NotPublishing it returns to Explorer instead.
                    exitChanges()
                }
            }
        }
    }

    /**
     * Clears the per-event isFirstPublish flag before publishing, so publishChanges no longer
     * stops at the first-time dialog.
     */
    fun confirmFirstTimePublish(uiState: EditorViewUiState.Changes) {
        settings.putBoolean("isFirstPublish${yearData.eventId}", false)
        publishChanges(uiState)
    }

    /**
     * Closes the first-time dialog without touching the flag, so the next publish attempt shows it
     * again.
     */
    fun dismissFirstTimePublish(uiState: EditorViewUiState.Changes) {
        _editorViewUiState.value = uiState.copy(editorActionState = EditorActionState.NotProcessing)
    }

    /**
     * Publishing passes through gates in order: the first-time dialog, any existing conflicts,
     * then an undeleted change with a blank stage key. The conflict and stage gates return without
     * changing the state. Only after all three does it load draft changes and the published event
     * and push the draft live.
     */
    fun publishChanges(changes: EditorViewUiState.Changes) {
        publishSuccessDelayedJob = screenModelScope.launch(Dispatchers.IO) {
            val isPublished = settings.getBoolean("isPublished" + yearData.eventId, false)
            val isFirstPublish = settings.getBoolean("isFirstPublish" + yearData.eventId, true)

            // The dialog shows only when the event was never marked published and the
            // first-publish flag is still at its default true. For example, isPublished false and
            // isFirstPublish true stops here with ShowFirstTimePublishDialog.
            if (!isPublished && isFirstPublish) {
                _editorViewUiState.value =
                    changes.copy(editorActionState = EditorActionState.ShowFirstTimePublishDialog)
                return@launch
            }

            // Both versions are read before the gates below and used unchanged afterwards. A live
            // fetch failure is only acted on after the conflict and stage checks pass.
            val oldVersion = artistRepositoryApi.getRemoteCurrentVersionStateWithoutCaching(
                ContentSource.Live,
                account.accountId,
                yearData.eventId
            )

            val currentVersion =
                artistRepositoryApi.getCurrentVersionState(
                    ContentSource.Draft,
                    yearData
                )

            if (changes.conflicts.isNotEmpty()) {
                logger.i("***** ABORT ABORT ABORT CONFLICTS FOUND ${changes.conflicts.size} ********")
                return@launch
            }

            // a change that is not deleted but has no stage
            val emptyStage = changes.changes.firstOrNull {
                // The condition reduces to "not deleted and stage key blank". A change with
                // stageKey "  " and isDeleted false stops publishing, while a deleted change with
                // an empty key passes.
                !((it.stageKey.isNotEmpty() && !it.stageKey.isBlank()) || it.isDeleted)
            }

            if (emptyStage != null) {
                logger.i("***** ABORT ABORT ABORT STAGE WAS EMPTY")
                return@launch
            }

            logger.i("***** SUCCESS NO PROBLEMS FOUND PUBLISHING  ********")

            // A failed live version load resets the action to NotProcessing and logs it; no error
            // message is shown.
            when (oldVersion) {
                is ResultOf.Failure -> {
                    _editorViewUiState.value =
                        changes.copy(editorActionState = EditorActionState.NotProcessing)
                    logger.e("Error Publishing Schedule", oldVersion.exception)
                }

                is ResultOf.Success -> {
                    val oldState = oldVersion.result

                    val draftChanges = artistRepositoryApi.getDraftChanges(
                        account,
                        yearData,
                        oldState.artistVersion,
                        currentVersion.artistVersion
                    )

                    // Processing is shown only after the draft changes have loaded.
                    _editorViewUiState.value =
                        changes.copy(editorActionState = EditorActionState.Processing)

                    // The same "Not Found" rule as the draft lineup applies: it becomes a null
                    // published event, and any other failure ends with an Error state.
                    val latestPublishedEvent =
                        when (val result = publishedEventRepo.getPublishedEvent(account.accountId)) {

                            is ResultOf.Failure -> {
                                if (result.exception is IllegalStateException && result.exception.message == "Not Found") {
                                    null
                                } else {
                                    _editorViewUiState.value =
                                        changes.copy(editorActionState = EditorActionState.Error("error:${result.exception.message}"))
                                    logger.e(
                                        "Error Publishing Schedule Getting Published Event",
                                        result.exception
                                    )
                                    return@launch
                                }
                            }

                            is ResultOf.Success -> result.result
                        }

                    // Receives the full loaded performance list, the changed artists, and the
                    // draft version snapshot taken above, with lastMessageSent copied from the
                    // live state.
                    val publishResult = artistRepositoryApi.publishDraftToLive(
                        account,
                        yearData,
                        latestPublishedEvent,
                        currentPerformanceListForConflicts,
                        draftChanges,
                        currentVersion.copy(lastMessageSent = oldState.lastMessageSent)
                    )

                    when (publishResult) {
                        is ResultOf.Failure -> {
                            // A missing exception message becomes "error:Unknown Error". Every
                            // message carries the "error:" prefix used by the other error states
                            // in this class.
                            val errorMessage = publishResult.exception.message
                                ?.let { "error:$it" } ?: "error:Unknown Error"
                            _editorViewUiState.value = changes.copy(
                                editorActionState = EditorActionState.Error(errorMessage)
                            )
                            logger.e("Error Publishing Schedule", publishResult.exception)
                        }

                        is ResultOf.Success -> {
                            logger.i("Draft Successfully Schedule Published To Live")
                            // After success this waits 3 seconds and then exits. If
                            // onLiveVersionUpdate sees the live version reach the draft first, it
                            // cancels this job and exits sooner.
                            delay(3000)
                            logger.e("Version Update After Publishing Not Received. Manually Exiting Test")
                            _exitFlow.value = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Only Editing reacts to escape, by exiting through the sub view model with
     * ExitEditingType.Editing(false). Every other state ignores it.
     */
    fun onEscape(
        editorUiState: EditorViewUiState
    ) {
        when (editorUiState) {
            else -> {
                if (editorUiState is EditorViewUiState.Editing) {
                    exitEditing(ExitEditingType.Editing(false))
                }
            }
        }
    }

    /**
     * Each clearErrorState overload resets only an Error action, so a stray call during Processing
     * or an open dialog leaves that state alone.
     */
    fun clearErrorState(
        editorUiState: EditorViewUiState.DraftLineup,
    ) {
        if (editorUiState.editorActionState is EditorActionState.Error) {
            _editorViewUiState.value =
                editorUiState.copy(editorActionState = EditorActionState.NotProcessing)
        }
    }

    fun clearErrorState(
        editorUiState: EditorViewUiState.Changes,
    ) {
        if (editorUiState.editorActionState is EditorActionState.Error) {
            _editorViewUiState.value =
                editorUiState.copy(editorActionState = EditorActionState.NotProcessing)
        }
    }

    /**
     * Explorer keeps its action in actionState, and None is its idle value.
     */
    fun clearErrorState(
        editorUiState: EditorViewUiState.Explorer
    ) {
        (editorUiState.actionState as? ExplorerActionStates.Error)?.let {
            _editorViewUiState.value =
                editorUiState.copy(actionState = ExplorerActionStates.None)
        }
    }

    override fun onDispose() {
        logger.i("**** DRAFT VIEW MODEL DISPOSED ****")
        super.onDispose()
    }

    /**
     * Routes a grid drag. Mid-drag updates apply only in Editing and only to the performance being
     * edited. A final release onto another performance while an edit is open may first ask keep or
     * discard. Otherwise a known performanceId goes to editDraggedArtist and an unknown one to
     * editDraggedNewArtist.
     */
    fun updateDraggedPerformance(
        isMultiPane: Boolean,
        draggedChanges: DraggedChanges,
        dragUpdateType: DragUpdateType
    ) {
        // Null when the dragged id is not in the loaded list, which makes the drag create a new
        // performance.
        val foundPerformance =
            currentPerformanceListForConflicts.firstOrNull { it.performanceId == draggedChanges.performanceId }
        val uiState = getUiState()

        // Mid-drag updates outside Editing are dropped, so in Explorer only the final release is
        // processed.
        if (dragUpdateType is DragUpdateType.MidDragUpdate && uiState !is EditorViewUiState.Editing) {
            return
        }

        // During an Edit, New or NewFromClick, a mid-drag of a different performance is ignored,
        // so the open editor keeps its own performance during the gesture.
        if (uiState is Editing
            && draggedChanges.performanceId != uiState.addPerformanceType.performanceId()
            && (
                    uiState.addPerformanceType is AddPerformanceType.Edit
                            || uiState.addPerformanceType is AddPerformanceType.New
                            || uiState.addPerformanceType is AddPerformanceType.NewFromClick
                    ) && dragUpdateType is DragUpdateType.MidDragUpdate
        ) {
            logger.i("Updating Aborted - Different Performance")
            return
        }

        if (uiState is Editing
            && draggedChanges.performanceId != uiState.addPerformanceType.performanceId()
            && (
                    uiState.addPerformanceType is AddPerformanceType.Edit
                            || uiState.addPerformanceType is AddPerformanceType.New
                            || uiState.addPerformanceType is AddPerformanceType.NewFromClick
                    ) && dragUpdateType is DragUpdateType.FinalRelease
        ) {

            // For Edit, the prompt appears only when the edited fields differ from the open
            // performance. Unchanged edits fall through and the drop is applied directly.
            if (uiState.addPerformanceType is AddPerformanceType.Edit) {
                val existingPerformance: DisplayPerformance =
                    (uiState.addPerformanceType as AddPerformanceType.Edit).displayPerformance
                val isDifferent = editedChanges.value.isDifferent(existingPerformance)

                logger.i("Existing Performance: ${existingPerformance.performanceId} and is different: $isDifferent")

                if (isDifferent) {
                    _editorViewUiState.value = uiState.copy(
                        editorActionState = ShowKeepOrDiscardDragDialog(
                            draggedChanges = draggedChanges,
                            matchingPerformance = foundPerformance
                        )
                    )
                    return
                }
            } else {
                logger.i("Edited Performance Is: ${uiState.addPerformanceType.performanceId()} and changes is ${draggedChanges.performanceId}")
                // For New and NewFromClick, the prompt appears when the open item has an id or the
                // dragged performance exists. The dialog keeps the draggedChanges and the match
                // for onDiscardUnsavedChangesAndOpenDrag.
                if (uiState.addPerformanceType.performanceId().isNotEmpty() || foundPerformance != null) {
                    logger.i("Show Save or Discard drag & drop dialog as other item was open.")
                    _editorViewUiState.value = uiState.copy(
                        editorActionState = ShowKeepOrDiscardDragDialog(
                            draggedChanges = draggedChanges,
                            matchingPerformance = foundPerformance
                        )
                    )
                    return
                }
            }
        }

        // The festival day is only known after listenForLiveUpdates. Without it, the drop shows an
        // exit-and-retry error in Editing or Explorer and is ignored in any other state.
        if (festivalDay != null) {
            festivalDay?.let {
                if (foundPerformance != null) {
                    editDraggedArtist(
                        isMultiPane = isMultiPane,
                        festivalDay = it,
                        displayPerformance = foundPerformance,
                        draggedChanges = draggedChanges,
                        dragUpdateType = dragUpdateType
                    )
                } else {
                    editDraggedNewArtist(
                        festivalDay = it,
                        draggedChanges = draggedChanges,
                        dragUpdateType = dragUpdateType,
                        isSkipDiscardCheck = false
                    )
                }
            }
        } else {
            logger.e(
                "Null Festival Day In Draft View Model",
                IllegalStateException("WTF?")
            )
            when (uiState) {
                is Editing -> {
                    _editorViewUiState.value =
                        uiState.copy(editorActionState = Error("error:Invalid State - Exit Screen And Try Again"))
                }

                is EditorViewUiState.Explorer -> {
                    _editorViewUiState.value =
                        uiState.copy(actionState = ExplorerActionStates.Error("error:Invalid State - Exit Screen And Try Again"))
                }

                else -> {}
            }
        }
    }

    fun createPerformanceFromClick(
        isMultiPane: Boolean,
        createPerformanceFromClick: CreatePerformanceFromClick
    ) {
        logger.i("Create Performance From Click")
        // Does nothing until a festival day is stored. The UI state passed on is read at call
        // time.
        festivalDay?.let {
            createPerformanceFromClick(
                isMultiPane,
                getUiState(),
                it,
                createPerformanceFromClick
            )
        }
    }

    // Drops the unsaved edits and applies the pending drag instead
    fun onDiscardUnsavedChangesAndOpenDrag(
        uiState: Editing,
        editorActionState: ShowKeepOrDiscardDragDialog
    ) {
        // The pending drop is looked up again in the loaded list. A match is applied as a final
        // release onto that performance; otherwise a new performance is created at the drop
        // position.
        val draggedChanges = editorActionState.draggedChanges
        val foundPerformance =
            currentPerformanceListForConflicts.firstOrNull { it.performanceId == draggedChanges.performanceId }
        if (festivalDay != null) {
            if (foundPerformance != null) {
                festivalDay?.let {
                    editDraggedArtist(
                        false,
                        festivalDay = it,
                        displayPerformance = foundPerformance,
                        draggedChanges = draggedChanges,
                        dragUpdateType = DragUpdateType.FinalRelease
                    )
                }
            } else {
                //Create
                val festivalStartTime =
                    festivalDay?.startTime!!.time
                // A drop start earlier than the festival day's start time counts as after
                // midnight, so only its date moves on by a day. With a start of 18:00, a drop at
                // 01:30 on day D opens on D+1, while a drop at 20:00 stays on D.
                val newFromClick =
                    AddPerformanceType.NewFromClick(
                        stageKey = draggedChanges.stage.key,
                        startDay = if (draggedChanges.startTime.time < festivalStartTime) {
                            draggedChanges.startTime.plus(24, DateTimeUnit.HOUR).date
                        } else {
                            draggedChanges.startTime.date
                        },
                        startHour = draggedChanges.startTime.hour,
                        startMinute = draggedChanges.startTime.minute,
                        endHour = draggedChanges.endTime.hour,
                        endMinute = draggedChanges.endTime.minute,
                    )
                festivalDay?.let { editArtistSubViewModel.createNewClickedPerformance(newFromClick, it) }
            }
        } else {
            logger.e(
                "discardUnsavedChangesAndOpenDrag: Null Festival Day In Draft View Model",
                IllegalStateException("WTF?")
            )
            _editorViewUiState.value =
                uiState.copy(
                    editorActionState = Error("error:Invalid State - Exit Screen And Try Again")
                )
        }
    }

    /**
     * Closes the keep-or-discard dialog and drops the pending drag, leaving the edited fields as
     * they were.
     */
    fun onKeepEditing(
        uiState: Editing
    ) {
        _editorViewUiState.value = uiState.copy(
            editorActionState = NotProcessing,
        )
    }

    /**
     * The field changes in every state, but only Explorer forwards the orientation to the sub view
     * model and updates the visible state. Other states pick it up when they next build an
     * Explorer.
     */
    fun updateGridOrientation(orientation: Orientation) {
        this.currentGridOrientation = orientation

        val uiState = _editorViewUiState.value
        if (uiState is Explorer) {
            logger.i("updateGridOrientation: update Orientation To: ${orientation}")
            editArtistSubViewModel.updateGridOrientation(orientation)
            _editorViewUiState.value = uiState.copy(
                orientation = orientation
            )
        }
    }

    fun confirmPublishedChangesExit() {
        _exitFlow.value = true
    }

    /**
     * An empty import returns to Explorer with no action running, the import dialog closed and
     * the empty-import dialog shown.
     */
    fun importPerformances(
        uiState: Explorer,
        performances: List<ArtistCSVExport>,
    ) {
        // The conflicts shown before the import are stored in ValidateImport, so exitImport can
        // restore them unchanged.
        importPerformances(
            performances = performances,
            originalConflicts = uiState.conflicts,
            onEmptyImport = {
                _editorViewUiState.value = uiState.copy(
                    actionState = ExplorerActionStates.None,
                    isShowImportDialog = false,
                    isShowEmptyImportDialog = true
                )
            }
        )
    }

    /**
     * An empty import in validation shows the empty-import dialog over the validation screen.
     */
    fun importPerformances(
        uiState: ValidateImport,
        performances: List<ArtistCSVExport>,
    ) {
        importPerformances(
            performances = performances,
            originalConflicts = uiState.conflicts,
            onEmptyImport = {
                _editorViewUiState.value = uiState.copy(
                    isShowEmptyImportDialog = true
                )
            }
        )
    }

    // Imports performances from a CSV export: matches each imported row against
    // existing performances, builds the updated artists, resolves conflicts and
    // hard errors, and publishes the validation result to the editor state.
    fun importPerformances(
        performances: List<ArtistCSVExport>,
        originalConflicts: List<Pair<DisplayPerformance, List<DisplayPerformance>>>,
        onEmptyImport: () -> Unit,
    ) {
        // Requires a festival day from listenForLiveUpdates; a null day throws here.
        val day = festivalDay!!
        val invalidPerformanceList: MutableList<ArtistCSVExport> = mutableListOf()
        // Every imported artist gets the current draft artistVersion plus one; for example, 41
        // gives version 42 to all rows.
        val nextVersion = (day.currentVersionState.artistVersion + 1).toString()
        val updatedArtists = performances
            .mapNotNull {
                // Rows match existing performances by performanceId only. An id not in the loaded
                // list is treated as a new performance.
                val existingPerformance =
                    currentPerformanceListForConflicts.firstOrNull { existingPerformance ->
                        it.performanceId == existingPerformance.performanceId
                    }

                // Validity is recorded but never drops a row. Invalid rows still become artists
                // and are collected into the hard error list below.
                val isValid = it.isImportValid(day)
                // The stage is found by exact name among the festival day's stages. An unknown
                // name gives the key "invalid-stage-id", and an empty name gives an empty key.
                val stageId =
                    if (it.stageName.isNotEmpty()) {
                        day
                            .stageList
                            .firstOrNull { stage ->
                                stage.name == it.stageName
                            }
                            ?.key
                            ?: "invalid-stage-id"
                    } else {
                        ""
                    }

                if (existingPerformance != null ){
                    // Unchanged rows are skipped entirely, before the validity check, so they
                    // never reach the invalid list even if isImportValid failed.
                    if (it.isSame(existingPerformance)) {
                        logger.i("Skipping ${it.name} - no changes found")
                        null
                    } else {
                        logger.i("Import Existing ${it.name} start: ${it.startTime}")
                        if (!isValid) {
                            logger.i("Import error found in: $it")
                            invalidPerformanceList += it
                        }

                        // Existing rows keep the artist id, performance id and image data of the
                        // matched performance; only the imported fields are replaced.
                        Artist(
                            artistId = existingPerformance.artistId,
                            version = nextVersion.toInt(),
                            eventId = yearData.eventId,
                            year = yearData.year.toLong(),
                            name = it.name.trim(),
                            description = it.description,
                            imageUrl = existingPerformance.artistImageUrl,
                            imageWidth = existingPerformance.imageWidth,
                            imageHeight = existingPerformance.imageHeight,
                            genreList = genreStringToList(it.genreList),
                            socialList = genreStringToList(it.socialList),
                            performanceList = listOf(
                                Performance(
                                    performanceId = existingPerformance.performanceId,
                                    accountId = account.accountId,
                                    eventId = yearData.eventId,
                                    stageKey = stageId,
                                    startTime = it.startTime,
                                    endTime = it.endTime,
                                ),
                            ),
                            isLatestChangeNotifiable = it.isNotifiableChange(existingPerformance)
                        )
                    }
                } else {
                    // New rows get a fresh performance id. The row is copied with that id before
                    // being stored as invalid, so hardErrorList can later match it to its display
                    // entry by performanceId.
                    val newPerformanceId = "PID-${randomUUID()}"
                    logger.i("Import New ${it.name} start: ${it.startTime}")

                    if (!isValid) {
                        logger.i("Import error found in: $it")
                        invalidPerformanceList += it.copy(newPerformanceId)
                    }

                    // New artists get a fresh artist id, no image and a 0 by 0 size, and are
                    // always marked as a notifiable change.
                    Artist(
                        artistId = "AID-${randomUUID()}",
                        version = nextVersion.toInt(),
                        eventId = yearData.eventId,
                        year = yearData.year.toLong(),
                        name = it.name.trim(),
                        description = it.description,
                        imageUrl = null,
                        imageWidth = 0,
                        imageHeight = 0,
                        genreList = genreStringToList(it.genreList),
                        socialList = genreStringToList(it.socialList),
                        performanceList = listOf(
                            Performance(
                                performanceId = newPerformanceId,
                                accountId = account.accountId,
                                eventId = yearData.eventId,
                                stageKey = stageId,
                                startTime = it.startTime,
                                endTime = it.endTime ,
                            ),
                        ),
                        isLatestChangeNotifiable = true
                    )
                }
            }

        // Empty when every row was unchanged or the file had no rows. onEmptyImport then shows the
        // empty-import dialog for the calling screen, and the state is not moved to
        // ValidateImport.
        if (updatedArtists.isEmpty()) {
            onEmptyImport()
        } else {
            // Stage lookup by key for DisplayPerformance.from.
            val foo: Map<String, Stage> = day.stageList.associateBy { it.key }

            // One display entry per artist, since each imported artist holds exactly one
            // performance.
            val displayListToImport = updatedArtists.map { artist ->
                DisplayPerformance.from(
                    yearData = day.yearData,
                    timeFormat = day.timeFormat,
                    stageList = day.stageList,
                    artist = artist,
                    performance = artist.performanceList.first(),
                    favoriteList = emptyList(),
                    alarmList = emptyList(),
                    seenList = emptyList(),
                    stageMap = foo,
                )
            }

            // Keyed by performanceId. If the file holds the same id twice, the later entry
            // replaces the earlier one in this map.
            val importedPerformanceIds: Map<String, DisplayPerformance> = displayListToImport
                .filter { it.performanceId.isNotEmpty() }
                .associateBy { it.performanceId }

            // The conflict base is every existing performance, replaced by its imported version
            // when the ids match, plus any imported entries with blank ids.
            val alwaysUpdatedList = day
                .allPerformancesForConflictChecks
                .map { existing ->
                    importedPerformanceIds[existing.performanceId] ?: existing
                } + displayListToImport.filter { it.performanceId.isBlank() }
            // Adds the imported entries whose id is not yet among the existing ones. With 30
            // existing performances, 2 edited and 3 new rows, the list holds 33 entries.
            val updatedImportPerformanceList: List<DisplayPerformance>  = alwaysUpdatedList + importedPerformanceIds.values.filter {
                day
                    .allPerformancesForConflictChecks
                    .none { existing -> existing.performanceId == it.performanceId }
            }

            // Check the update list for conflicts between imported and the rest
            val importConflicts = displayListToImport.mapNotNull {  changedPerformance ->
                val originalId = changedPerformance
                    .performanceId

                // Each imported entry is checked against the combined list, skipping the entry
                // with its own id, so it is never compared with its old or replaced self.
                val conflicts: List<DisplayPerformance> = updatedImportPerformanceList
                    .mapNotNull { existingPerformance ->
                        if (existingPerformance.performanceId == originalId) {
                            null
                        } else {
                            val updateConflicts = editArtistSubViewModel.isConflicted(changedPerformance, existingPerformance)
                            if (updateConflicts) {
                                existingPerformance
                            } else {
                                null
                            }
                        }
                    }

                // Only entries with at least one conflict produce a pair; their lists are attached
                // to the display entries next.
                if (conflicts.isNotEmpty()) {
                    Pair(changedPerformance, conflicts)
                } else null
            }

            // Now update our import list to have a combined list of conflicts
            val validDisplayListToImport = displayListToImport.map { original ->
                importConflicts
                    .firstOrNull { it.first.performanceId == original.performanceId }
                    ?.let { updated ->
                        original.copy(conflicts = updated.second)
                    } ?: original
            }

            // Hard errors are the display entries whose id matches an invalid row, taking the
            // first display entry with that id.
            val hardErrorList = invalidPerformanceList.mapNotNull { errorPerformance ->
                displayListToImport.firstOrNull {
                    it.performanceId == errorPerformance.performanceId
                }
            }

            /**
             * Performances without hard errors, without conflicts and with a stage
             */
            val erroredList: List<DisplayPerformance> = validDisplayListToImport
                .filter {
                    // A performance is rejected here if its id matches any hard error, so an entry
                    // with conflicts or no stage name goes to the warnings instead.
                    hardErrorList.all { bad -> bad.performanceId != it.performanceId } &&
                        it.conflicts.isEmpty() &&
                        it.stageName.isNotEmpty()
                }

            /**
             * Warnings - conflicts or an empty stage name, excluding hard errors
             */
            val importedList =  validDisplayListToImport
                .mapNotNull { imported ->
                    if (
                        (imported.conflicts.isEmpty() && imported.stageName.isNotEmpty()) ||
                        hardErrorList.contains(imported)
                    ) {
                        // An entry that is conflict-free and has a stage name is left out of the
                        // warnings, as is an entry equal to a hard error.
                        null
                    } else {
                        imported
                    }
                }

            // Recorded so a later loadCurrentPerformances can tell whether the draft moved on
            // while this import was open.
            currentVersionDuringImport = day.currentVersionState.artistVersion
            // artistListToImport keeps every changed artist, invalid ones included. saveImport
            // refuses to save while hardErrorList is not empty.
            _editorViewUiState.value = EditorViewUiState.ValidateImport(
                conflicts = originalConflicts,
                artistListToImport = updatedArtists,
                validatedList = erroredList,
                warningList = importedList,
                hardErrorList = hardErrorList,
            )
        }
    }

    fun showImportDialog(uiState: EditorViewUiState.Explorer) {
        _editorViewUiState.value = uiState.copy(
            isShowImportDialog = true
        )
    }

    /**
     * Closing also clears any pending export or error action.
     */
    fun closeImportExportDialog(uiState: EditorViewUiState.Explorer) {
        _editorViewUiState.value = uiState.copy(
            isShowImportDialog = false,
            actionState = ExplorerActionStates.None,
        )
    }

    /**
     * With loaded performances, exports one row per performance, joining genres and socials with
     * commas in the form genreStringToList splits again on import. Without any, it writes template
     * rows, which need a non-empty stageList and dateList, since first() throws on an empty list.
     */
    fun exportClicked(uiState: EditorViewUiState.Explorer) {
        // Without any performances, export a sample template that shows the expected format
        val exportPerformances = if (currentPerformanceListForConflicts.isEmpty()) {
            listOf(
                ArtistCSVExport(
                    performanceId = "(blank when new performance)",
                    name = "New Artist Name",
                    stageName = yearData.stageList.first().name,
                    startTime = yearData.dateList.first(),
                    endTime = yearData.dateList.first().plus(1, DateTimeUnit.HOUR),
                    description = "A sample description\n" + "With A New Line",
                    genreList = "bass,house (comma separated)",
                    socialList = "https://www.facebook.com,https://www.instagram.com (comma separated and full https url)"
                ),
                ArtistCSVExport(
                    performanceId = "PID-48408776-3fd6-40ee-8564-6eb5814067c5",
                    name = "An Existing Artist",
                    stageName = if (yearData.stageList.size > 1) yearData.stageList[1].name else {
                        // Falls back to the first stage when the event has only one.
                        yearData.stageList.first().name
                    },
                    startTime = yearData.dateList.first().plus(1, DateTimeUnit.HOUR),
                    endTime = yearData.dateList.first().plus(2, DateTimeUnit.HOUR),
                    description = "A sample description",
                    genreList = "workshop",
                    socialList = "https://www.soundcloud.com"
                ),
                ArtistCSVExport(
                    performanceId = "",
                    name = "",
                    stageName = "",
                    startTime = yearData.dateList.first().plus(1, DateTimeUnit.HOUR),
                    endTime = yearData.dateList.first().plus(2, DateTimeUnit.HOUR),
                    description = "",
                    genreList = "",
                    socialList = ""
                ),
                ArtistCSVExport(
                    performanceId = "Note: Dates must be in ISO format YYYY-MM-DD\"T\"HH:mm format. \nSome tools may alter the existing format when opening the file\nand the formatting may need to be re-set",
                    name = "",
                    stageName = "",
                    startTime = yearData.dateList.first().plus(1, DateTimeUnit.HOUR),
                    endTime = yearData.dateList.first().plus(2, DateTimeUnit.HOUR),
                    description = "",
                    genreList = "",
                    socialList = ""
                )
            )
        } else {
            currentPerformanceListForConflicts.map { draftPerformance ->
                ArtistCSVExport(
                    performanceId = draftPerformance.performanceId,
                    name = draftPerformance.artistName,
                    stageName = draftPerformance.stageName,
                    startTime = draftPerformance.startTime,
                    endTime = draftPerformance.endTime,
                    description = draftPerformance.artistDescription,
                    genreList = draftPerformance.genreList.joinToString(","),
                    socialList = draftPerformance.socialList.joinToString(",")
                )
            }
        }

        // Rows reach the UI through the ExportData action state; the import dialog is closed at
        // the same time.
        _editorViewUiState.value = uiState.copy(
            isShowImportDialog = false,
            actionState = ExplorerActionStates.ExportData(exportPerformances),
        )
    }

    /**
     * Resets currentVersionDuringImport to 0 and restores Explorer with the conflicts saved when
     * the import began. The orientation here comes from the sub view model.
     */
    fun exitImport(uiState: EditorViewUiState.ValidateImport) {
        currentVersionDuringImport = 0
        _editorViewUiState.value = EditorViewUiState.Explorer(
            uiState.conflicts,
            false,
            timeChangeAmount = editArtistSubViewModel.explorerTimeChangeAmount,
            orientation = editArtistSubViewModel.gridOrientation,
        )
    }

    fun saveImport(uiState: EditorViewUiState.ValidateImport) {
        if (uiState.hardErrorList.isNotEmpty()) {
            // Return early when the current import does not pass validation
            return
        }
        if (uiState.artistListToImport.isEmpty()) {
            // No artists ? Exit and do nothing
            exitImport(uiState)
            return
        }
        // Requires a stored festival day; its current version state is the base the draft update
        // is applied to.
        val festivalDay = festivalDay!!
        // The three callbacks run in order of progress: first mark the screen as Processing, then
        // on failure hand the error to saveImportErrorCallback, and on success leave the import screen.
        updateDraftSchedule(
            festivalDay.currentVersionState,
            account,
            yearData,
            uiState.artistListToImport,
            {
                // Processing keeps the validated lists shown, and loadCurrentPerformances only
                // refreshes conflicts while this state is set.
                _editorViewUiState.value = uiState.copy(
                    actionState = ValidatingImportActionState.Processing
                )
            },
            { saveImportErrorCallback(uiState, it) },
            { exitImport(uiState) }
        )
    }

    fun closeExportDialog(editorUiState: EditorViewUiState.Explorer) {
        _editorViewUiState.value = editorUiState.copy(
            actionState = ExplorerActionStates.None,
        )
    }

    fun closeEmptyImportDialog(editorUiState: EditorViewUiState.ValidateImport) {
        _editorViewUiState.value = editorUiState.copy(
            isShowEmptyImportDialog = false
        )
    }

    fun closeEmptyImportDialog(editorUiState: EditorViewUiState.Explorer) {
        _editorViewUiState.value = editorUiState.copy(
            isShowEmptyImportDialog = false
        )
    }

    /**
     * Clears a save error or the processing marker and keeps the validated lists.
     */
    fun closeImportErrorDialog(editorUiState: EditorViewUiState.ValidateImport) {
        _editorViewUiState.value = editorUiState.copy(
            actionState = ValidatingImportActionState.None
        )
    }

    /**
     * From here on, the payment and edit source methods forward their arguments unchanged to
     * paymentSubViewModel or editArtistSubViewModel, which update the state through the callbacks
     * given in init.
     */
    override fun cancelCreateInvoice(uiState: EditorViewUiState.Changes) {
        paymentSubViewModel.cancelCreateInvoice(uiState)
    }

    override fun cancelCreateInvoice(uiState: EditorViewUiState.DraftLineup) {
        paymentSubViewModel.cancelCreateInvoice(uiState)
    }

    override fun createInvoice(
        paymentReviewData: PaymentReviewData,
        onCreateInvoiceError: (EditorActionState.Error) -> Unit,
        onListenForChangesError: (EditorActionState.Error) -> Unit,
        onPaymentSuccess: () -> Unit
    ) {
        paymentSubViewModel.createInvoice(
            paymentReviewData,
            onCreateInvoiceError,
            onListenForChangesError,
            onPaymentSuccess
        )
    }

    override fun createInvoice(uiState: EditorViewUiState.Changes, data: PaymentReviewData) {
        paymentSubViewModel.createInvoice(uiState, data)
    }

    override fun createInvoice(uiState: EditorViewUiState.DraftLineup, data: PaymentReviewData) {
        paymentSubViewModel.createInvoice(uiState, data)
    }

    override fun reviewPaymentData(uiState: EditorViewUiState.DraftLineup, data: PaymentReviewData) {
        paymentSubViewModel.reviewPaymentData(uiState, data)
    }

    override fun reviewPaymentData(uiState: EditorViewUiState.Changes, data: PaymentReviewData) {
        paymentSubViewModel.reviewPaymentData(uiState, data)
    }

    override fun newSocial(uiState: DraftEditedChanges, social: String) {
        editArtistSubViewModel.newSocial(uiState, social)
    }

    override fun addNextArtist(
        festivalDay: FestivalDay,
        addNext: AddPerformanceType.AddNext,
        editingFrom: EditingFrom,
        conflicts: List<Pair<DisplayPerformance, List<DisplayPerformance>>>
    ) {
        editArtistSubViewModel.addNextArtist(festivalDay, addNext, editingFrom, conflicts)
    }

    override fun updateArtistName(uiState: DraftEditedChanges, name: String) {
        editArtistSubViewModel.updateArtistName(uiState, name)
    }

    override fun updateDescription(uiState: DraftEditedChanges, description: String) {
        editArtistSubViewModel.updateDescription(uiState, description)
    }

    override fun updateStageKey(festivalDay: FestivalDay, uiState: DraftEditedChanges, stageKey: String) {
        editArtistSubViewModel.updateStageKey(festivalDay, uiState, stageKey)
    }

    override fun startDayChanged(festivalDay: FestivalDay, uiState: DraftEditedChanges, newStartDay: LocalDate) {
        editArtistSubViewModel.startDayChanged(festivalDay, uiState, newStartDay)
    }

    override fun startTimeChanged(
        uiState: DraftEditedChanges,
        startHour: Int,
        startMinute: Int,
        festivalDay: FestivalDay
    ) {
        editArtistSubViewModel.startTimeChanged(uiState, startHour, startMinute, festivalDay)
    }

    override fun endDayChanged(festivalDay: FestivalDay, uiState: DraftEditedChanges, endDay: LocalDate) {
        editArtistSubViewModel.endDayChanged(festivalDay, uiState, endDay)
    }

    override fun endTimeChanged(uiState: DraftEditedChanges, startHour: Int, startMinute: Int, festivalDay: FestivalDay) {
        editArtistSubViewModel.endTimeChanged(uiState, startHour, startMinute, festivalDay)
    }

    override fun updateGenreList(uiState: DraftEditedChanges, genreList: String) {
        editArtistSubViewModel.updateGenreList(uiState, genreList)
    }

    override fun imageUpdated(imageType: ImageType) {
        editArtistSubViewModel.imageUpdated(imageType)
    }

    override fun updateSocial(uiState: DraftEditedChanges, social: String, index: Int) {
        editArtistSubViewModel.updateSocial(uiState, social, index)
    }

    override fun addNewSocialToList(uiState: DraftEditedChanges) {
        editArtistSubViewModel.addNewSocialToList(uiState)
    }

    override fun deleteSocial(uiState: DraftEditedChanges, index: Int) {
        editArtistSubViewModel.deleteSocial(uiState, index)
    }

    override fun addNewArtist(festivalDay: FestivalDay, addNew: AddPerformanceType.New) {
        editArtistSubViewModel.addNewArtist(festivalDay, addNew)
    }

    override fun addArtist(
        festivalDay: FestivalDay,
        uiState: EditorViewUiState.Editing,
        uiStateChanges: DraftEditedChanges,
        displayPerformance: DisplayPerformance?,
        addNext: AddPerformanceType?,
        isSkipConflicts: Boolean
    ) {
        editArtistSubViewModel.addArtist(festivalDay, uiState, uiStateChanges, displayPerformance, addNext, isSkipConflicts)
    }

    override fun editArtist(
        festivalDay: FestivalDay,
        displayPerformance: DisplayPerformance,
        isSkipDiscardCheck: Boolean
    ): Boolean {
        // Passes the sub view model's Boolean result back to the caller.
        return editArtistSubViewModel.editArtist(festivalDay, displayPerformance, isSkipDiscardCheck)
    }

    override fun exitEditing(exitEditingType: ExitEditingType) {
        editArtistSubViewModel.exitEditing(exitEditingType = exitEditingType)
    }

    override fun duplicateSelectedArtist(
        uiState: EditorViewUiState.Editing, festivalDay: FestivalDay, performance: DisplayPerformance
    ) {
        editArtistSubViewModel.duplicateSelectedArtist(uiState, festivalDay, performance)
    }
    override fun confirmSwap(
        uiState: EditorViewUiState.Editing,
        swapState: EditorActionState.ShowDragSwapConfirmDialog
    ) {
        editArtistSubViewModel.confirmSwap(uiState, swapState)
    }

    override fun previewProfile(
        uiState: EditorViewUiState.Editing,
        displayPerformance: DisplayPerformance
    ) {
        editArtistSubViewModel.previewProfile(uiState, displayPerformance)
    }

    override fun exitProfile(uiState: EditorViewUiState.Preview) {
        editArtistSubViewModel.exitProfile(uiState)
    }

    override fun findNextArtistToPlace(
        uiState: EditorViewUiState.Editing,
        isSaving: Boolean
    ) {
        editArtistSubViewModel.findNextArtistToPlace(uiState, isSaving)
    }

    override fun findArtistToDuplicate(
        uiState: EditorViewUiState.Editing,
        isSaving: Boolean
    ) {
        editArtistSubViewModel.findArtistToDuplicate(uiState, isSaving)
    }

    override fun confirmSwap(
        uiState: EditorViewUiState.Editing,
        swapState: EditorActionState.ShowSwapConfirmDialog
    ) {
        editArtistSubViewModel.confirmSwap(uiState, swapState)
    }

    override fun onSwapMenuItemClicked(
        uiState: EditorViewUiState.Editing,
        displayPerformance: DisplayPerformance
    ) {
        editArtistSubViewModel.onSwapMenuItemClicked(uiState, displayPerformance)
    }

    override fun confirmSaveAndFindNext(
        uiState: EditorViewUiState.Editing,
        findNextState: EditorActionState.ShowPlaceExistingPerformanceConfirmDialog
    ) {
        editArtistSubViewModel.confirmSaveAndFindNext(uiState, findNextState)
    }

    override fun updateSwapSearchTerm(
        uiState: EditorViewUiState.Editing, swapState: EditorActionState.ShowSwapDialog, searchTerm: String
    ) {
        editArtistSubViewModel.updateSwapSearchTerm(uiState, swapState, searchTerm)
    }

    override fun updateFindNextSearchTerm(
        uiState: EditorViewUiState.Editing,
        findNextState: EditorActionState.ShowPlaceExistingPerformanceDialog,
        searchTerm: String
    ) {
        editArtistSubViewModel.updateFindNextSearchTerm(uiState, findNextState, searchTerm)
    }

    override fun updateDuplicateSearchTerm(
        uiState: EditorViewUiState.Editing,
        findNextState: EditorActionState.ShowDuplicatePerformanceDialog,
        searchTerm: String
    ) {
        editArtistSubViewModel.updateDuplicateSearchTerm(uiState, findNextState, searchTerm)
    }

    override fun showSwapConfirmDialog(clickedPerformance: DisplayPerformance) {
        editArtistSubViewModel.showSwapConfirmDialog(clickedPerformance)
    }

    override fun showFindConfirmDialog(
        festivalDay: FestivalDay, clickedPerformance: DisplayPerformance, isSaving: Boolean
    ) {
        editArtistSubViewModel.showFindConfirmDialog(festivalDay, clickedPerformance, isSaving)
    }

    override fun editDraggedNewArtist(
        festivalDay: FestivalDay,
        draggedChanges: DraggedChanges,
        dragUpdateType: DragUpdateType,
        isSkipDiscardCheck: Boolean
    ) {
        editArtistSubViewModel.editDraggedNewArtist(festivalDay, draggedChanges, dragUpdateType, isSkipDiscardCheck)
    }

    override fun editDraggedArtist(
        isMultiPane: Boolean,
        festivalDay: FestivalDay,
        displayPerformance: DisplayPerformance,
        draggedChanges: DraggedChanges,
        dragUpdateType: DragUpdateType,
        isSkipDiscardCheck: Boolean
    ) {
        editArtistSubViewModel.editDraggedArtist(
            isMultiPane,
            festivalDay,
            displayPerformance,
            draggedChanges,
            dragUpdateType,
            isSkipDiscardCheck
        )
    }

    override fun saveExplorerArtistFromExplorer(
        festivalDay: FestivalDay,
        uiState: EditorViewUiState.Explorer,
        displayPerformance: DisplayPerformance
    ) {
        editArtistSubViewModel.saveExplorerArtistFromExplorer(festivalDay, uiState, displayPerformance)
    }

    override fun updateDraftSchedule(
        currentVersionState: CurrentVersionState,
        account: Account,
        yearData: YearData,
        artist: List<Artist>,
        onProcessing: () -> Unit,
        onError: (Exception) -> Unit,
        onSuccess: () -> Unit
    ) {
        // Runs the import save and other draft writes. saveImport relies on the callbacks firing
        // as processing, then either error or success.
        editArtistSubViewModel.updateDraftSchedule(
            currentVersionState,
            account,
            yearData,
            artist,
            onProcessing,
            onError,
            onSuccess
        )
    }

    override fun openThenSaveDraggedArtistFromExplorer(
        uiState: EditorViewUiState.Explorer,
        festivalDay: FestivalDay,
        displayPerformance: DisplayPerformance,
        draftEditedChanges: DraftEditedChanges
    ) {
        editArtistSubViewModel.openThenSaveDraggedArtistFromExplorer(
            uiState,
            festivalDay,
            displayPerformance,
            draftEditedChanges
        )
    }

    override fun enterExplorerEditingModeForId(festivalDay: FestivalDay, performanceId: String) {
        editArtistSubViewModel.enterExplorerEditingModeForId(festivalDay, performanceId)
    }

    override fun editDraggedArtistFromExplorer(
        uiState: EditorViewUiState.Explorer,
        festivalDay: FestivalDay,
        displayPerformance: DisplayPerformance,
        isReturnToEditorOnBack: Boolean
    ) {
        editArtistSubViewModel.editDraggedArtistFromExplorer(uiState, festivalDay, displayPerformance, isReturnToEditorOnBack)
    }

    override fun editArtistForNextSlot(
        festivalDay: FestivalDay,
        displayPerformance: DisplayPerformance,
        uiStateChanges: DraftEditedChanges
    ) {
        editArtistSubViewModel.editArtistForNextSlot(festivalDay, displayPerformance,  uiStateChanges)
    }

    override fun editNewArtistFromExplorer(
        draftEditedChanges: DraftEditedChanges,
        uiState: EditorViewUiState.Explorer,
        festivalDay: FestivalDay,
    ) {
        editArtistSubViewModel.editNewArtistFromExplorer(draftEditedChanges, uiState, festivalDay)
    }

    override fun createPerformanceFromClick(
        isMultiPane: Boolean,
        uiState: EditorViewUiState,
        festivalDay: FestivalDay,
        createPerformanceFromClick: CreatePerformanceFromClick
    ) {
        editArtistSubViewModel.createPerformanceFromClick(
            isMultiPane,
            uiState,
            festivalDay,
            createPerformanceFromClick
        )
    }

    override fun updatePerformanceTimeByIncrement(
        festivalDay: FestivalDay,
        incrementType: AlterTimeIncrementType
    ) {
        editArtistSubViewModel.updatePerformanceTimeByIncrement(festivalDay, incrementType)
    }

    override fun updateExplorerTimeChangeDefault(
        festivalDay: FestivalDay,
        uiState: EditorViewUiState.Explorer,
        amount: Int
    ) {
        editArtistSubViewModel.updateExplorerTimeChangeDefault(festivalDay, uiState, amount)
    }

    override fun discardSinglePaneExplorerDrag(
        uiState: EditorViewUiState.Explorer,
    ) {
        editArtistSubViewModel.discardSinglePaneExplorerDrag(
            uiState,
        )
    }

    override fun exitExplorerEditing(uiState: EditorViewUiState.Explorer) {
        editArtistSubViewModel.exitExplorerEditing(uiState)
    }

    override fun cancelExitExplorerEditing(uiState: EditorViewUiState.Explorer) {
        editArtistSubViewModel.cancelExitExplorerEditing(
            uiState,
        )
    }

    override fun cancelDelete(uiState:EditorViewUiState.Editing) {
        editArtistSubViewModel.cancelDelete(uiState)
    }

    override fun deleteArtist(
        festivalDay: FestivalDay,
        uiState:EditorViewUiState.Editing,
        displayPerformance: DisplayPerformance
    ) {
        editArtistSubViewModel.deleteArtist(festivalDay, uiState, displayPerformance)
    }

    override fun restoreArtist(festivalDay: FestivalDay, uiState:EditorViewUiState.Editing, displayPerformance: DisplayPerformance) {
            editArtistSubViewModel.restoreArtist(festivalDay, uiState, displayPerformance)
    }

    override fun promptDeleteArtist(
        uiState:EditorViewUiState.Editing,
        displayPerformance: DisplayPerformance
    ) {
        editArtistSubViewModel.promptDeleteArtist(uiState, displayPerformance)
    }

    override fun cancelConfirmFindNext(
        uiState: EditorViewUiState.Editing,
        findNextState: EditorActionState.ShowPlaceExistingPerformanceConfirmDialog
    ) {
        editArtistSubViewModel.cancelConfirmFindNext(uiState, findNextState)
    }

    override fun cancelExitEditing(uiState: EditorViewUiState.Editing) {
        editArtistSubViewModel.cancelExitEditing(uiState)
    }

    override fun cancelConfirmSwap(
        uiState: EditorViewUiState.Editing, swapState: EditorActionState.ShowSwapConfirmDialog
    ) {
        editArtistSubViewModel.cancelConfirmSwap(uiState, swapState)
    }

    override fun cancelConfirmSwap(
        uiState: EditorViewUiState.Editing,
        swapState: EditorActionState.ShowDragSwapConfirmDialog
    ) {
        editArtistSubViewModel.cancelConfirmSwap(uiState, swapState)
    }

    private fun onUpdateUiStateCallback(uiState: EditorViewUiState, source: String) {
        logger.i("Sub View Model Update From: $source")
        _editorViewUiState.value = uiState
    }

    private fun onErrorUpdateUiStateCallback(uiState: SnackbarMessage, source: String) {
        logger.i("no-op")
    }

    /**
     * Keeps the validation screen and its lists, and shows the save exception through the Error
     * action state until closeImportErrorDialog clears it.
     */
    private fun saveImportErrorCallback(
        uiState: EditorViewUiState.ValidateImport,
        it: java.lang.Exception
    ) {
        _editorViewUiState.value = uiState.copy(
            actionState = ValidatingImportActionState.Error(it)
        )
    }
}
