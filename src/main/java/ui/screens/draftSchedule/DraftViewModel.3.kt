package ui.screens.draftSchedule

import androidx.compose.foundation.gestures.Orientation
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import data.account.model.Account
import data.account.model.YearData
import data.artist.ArtistRepositoryApi
import data.artist.CurrentVersionState
import di.ContentSource
import di.MultiLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import models.DisplayPerformance
import ui.screens.FestivalDay
import ui.screens.draftSchedule.editing.EditArtistSubViewModel
import ui.screens.draftSchedule.editing.EditArtistSubViewModelSource
import ui.screens.draftSchedule.publishing.payment.PaymentsSubViewModelSource

class DraftViewModel(
    private val contentPublisher: ContentPublisher,
    private val contentReader: ContentReader,
    private val gsonBuilder: GsonBuilder,
    val settings: Settings,
    private val colorMapper: ColorMapper
) : ScreenModel, PaymentsSubViewModelSource, EditArtistSubViewModelSource {


    val account: Account
    val yearData: YearData
    val artistRepositoryApi: ArtistRepositoryApi
    val logger: MultiLogger

    val editArtistSubViewModel: EditArtistSubViewModel

    private val _editorViewUiState: MutableStateFlow<EditorViewUiState>
    private val _exitFlow: MutableStateFlow<Boolean>

    private lateinit var currentPerformanceListForConflicts: List<DisplayPerformance>


    private var liveUpdateJob: Job? = null
    private var draftVersion: CurrentVersionState? = null
    private var festivalDay: FestivalDay? = null
    private var publishSuccessDelayedJob: Job? = null
    private var currentVersionDuringImport: Long = 0L
    var currentGridOrientation: Orientation = Orientation.Vertical

    fun listenForLiveUpdates(account: Account, festivalDay: FestivalDay) {
        logger.i("Begin Listening For Live Updates")
        this.festivalDay = festivalDay
        // A version mismatch is only checked once a draft version exists; on the first call the
        // draft simply adopts the incoming version.
        if (draftVersion != null && festivalDay.currentVersionState.yearDataVersion != draftVersion?.yearDataVersion) {
            // Live update and draft are not the same version
            if (festivalDay.currentVersionState.yearDataVersion != festivalDay.yearData.version) {
                // The day's version state is ahead of its own year data, so the comparison below
                // would use stale data; skip this update and wait for a consistent one.
                return
            }
            // Check to see if something critical has changed (list of dates, stages or tag colors)
            logger.i("listenForLiveUpdates: Year Data Version MisMatch")
            val isDatesTheSame = festivalDay.yearData.dateList == yearData.dateList
            // Stages are compared by key only, and only when counts match; the same keys in a
            // different order still count as the same.
            val isStagesTheSame = if (festivalDay.stageList.size == yearData.stageList.size) {
                festivalDay.stageList.map { it.key }.toSet() == yearData.stageList.map { it.key }.toSet()
            } else {
                false
            }
            val isTagColorsTheSame = festivalDay.yearData.tagColorList == yearData.tagColorList

            // Any change to dates, stages or tag colors invalidates the draft layout, so any
            // pending publish-success job is cancelled and the screen is told to exit.
            if (!isDatesTheSame || !isStagesTheSame || !isTagColorsTheSame) {
                logger.i("EXIT EXIT EXIT EXIT")
                publishSuccessDelayedJob?.cancel()
                _exitFlow.value = true
                return
            }
        }
        draftVersion = festivalDay.currentVersionState

        // Only one live listener is ever started; later calls still refresh festivalDay and
        // draftVersion but reuse the existing collection.
        if (liveUpdateJob == null) {
            // collectLatest cancels processing of an older version when a newer one arrives, so
            // only the most recent version reaches loadCurrentPerformances.
            liveUpdateJob = screenModelScope.launch(Dispatchers.IO) {
                artistRepositoryApi.listenForRemoteEventUpdates(
                    accountId = account.accountId,
                    yearData = yearData,
                    source = ContentSource.Live).collectLatest { latestVersion ->
                    logger.i("Live Update")

                    // Updated before loading so the import version check below compares against
                    // the version being shown.
                    draftVersion = latestVersion
                    val performanceList = latestVersion.rawPerformanceListFromVersion(
                        deserializationPool = getProtoPool(),
                        gson = null,
                        colorMapper = colorMapper)

                    logger.i("PERFORMANCE LIST SIZE OF ${performanceList.size}")
                    // The resolved list is narrowed to the current day after conversion, so
                    // conflicts are resolved across the whole version first.
                    val filteredPerformanceList = performanceList.toDisplayPerformanceList(
                        list = latestVersion.archivedArtistList(gson = null).toHashMap(),
                        performanceConflictResolver = PerformanceConflictResolver(),
                        stageIdList = latestVersion.stageList
                    ).filter { it.day == latestVersion.day }

                    loadCurrentPerformances(filteredPerformanceList)
                }
            }
        } else {
            logger.i("Abort Listening For Live Updates - Already Listening")
        }

    }

    /**
     * Stores the list used for conflict checks and then rebuilds the editor state for whichever
     * screen state is current.
     */
    fun loadCurrentPerformances(performanceList: List<DisplayPerformance>) {
        currentPerformanceListForConflicts = performanceList
        editArtistSubViewModel.setFullPerformanceList(performanceList)
        editArtistSubViewModel.alertAnyDuplicateEditing()

        screenModelScope.launch(Dispatchers.IO) {
            // Orientation is stored per event id, so each event keeps its own flipped setting; the
            // default is vertical.
            currentGridOrientation = if (settings.getBoolean("isGridFlipped${yearData.eventId}", false)) {
                Orientation.Horizontal
            } else {
                Orientation.Vertical
            }
            editArtistSubViewModel.updateGridOrientation(currentGridOrientation)
            val changesAndConflicts = getChangesAndConflicts(account)

            // A null result replaces any current state with the error state, discarding
            // in-progress editor state.
            if (changesAndConflicts == null) {
                _editorViewUiState.value = EditorViewUiState.ErrorLoadingData(emptyList())
                return@launch
            }

            // Refresh the current editor state with the new conflicts
            val currentViewState = _editorViewUiState.value
            // Review is only regenerated when no dialog, error or processing action is showing, so
            // a live update cannot interrupt one.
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
                // Resets the pending update counter because the incoming list now reflects the
                // latest remote state.
                editArtistSubViewModel.pendingUpdate.value = 0
                _editorViewUiState.value = currentViewState.copy(
                    conflicts = changesAndConflicts.conflicts,
                )
            } else if (currentViewState is EditorViewUiState.ValidateImport) {
                if (currentViewState.actionState !is ValidatingImportActionState.Processing) {
                    // If the artist version moved during an import, the import was validated
                    // against an older version, so the user is shown a version-changed dialog.
                    if (currentVersionDuringImport == draftVersion?.artistVersion) {
                        _editorViewUiState.value = currentViewState.copy(
                            conflicts = changesAndConflicts.conflicts,
                        )
                    } else {
                        logger.i("!!!!!!! IMPORT VERSIONS CHANGED BEHIND SCENES !!!!!!!!!")
                        logger.i("!!!!!!! ${currentVersionDuringImport} vs ${draftVersion?.artistVersion} !!!!!!!!!")
                        _editorViewUiState.value = currentViewState.copy(
                            conflicts = changesAndConflicts.conflicts,
                            showVersionChangedDialog = true
                        )
                    }
                } else {
                    _editorViewUiState.value = currentViewState.copy(
                        conflicts = changesAndConflicts.conflicts,
                    )
                }

            } else if (currentViewState is EditorViewUiState.Explorer) {
                editArtistSubViewModel.pendingUpdate.value = 0
                // Rebuilt rather than copied so the time change amount and grid orientation
                // reflect the sub view model's latest values.
                _editorViewUiState.value = EditorViewUiState.Explorer(
                    conflicts = changesAndConflicts.conflicts,
                    false,
                    draftPerformanceBeingEdited = currentViewState.draftPerformanceBeingEdited,
                    actionState = currentViewState.actionState,
                    fullScheduleTimeChangeAmount = editArtistSubViewModel.explorerTimeChangeAmount,
                    false,
                    gridOrientation = currentGridOrientation,
                    isShowExitDueToChangesDialog = currentViewState.isShowExitDueToChangesDialog,
                    isShowImportDialog = currentViewState.isShowImportDialog,
                    isShowEmptyImportDialog = currentViewState.isShowEmptyImportDialog,
                )
            } else if (currentViewState is EditorViewUiState.Preview) {
                _editorViewUiState.value = currentViewState.copy(conflicts = changesAndConflicts.conflicts)
            } else if (currentViewState is EditorViewUiState.ErrorLoadingData) {
                // A successful reload after an error moves the screen to the explorer with default
                // flags.
                _editorViewUiState.value = EditorViewUiState.Explorer(
                    conflicts = changesAndConflicts.conflicts,
                    false,
                    fullScheduleTimeChangeAmount = editArtistSubViewModel.explorerTimeChangeAmount,
                    gridOrientation = currentGridOrientation
                )
            } else if (currentViewState is EditorViewUiState.DirectToDraftLineupPublishing) {
                _editorViewUiState.value = EditorViewUiState.DirectToDraftLineupPublishing
            } else if (currentViewState is EditorViewUiState.DirectToPublishLoading) {
                _editorViewUiState.value = EditorViewUiState.DirectToPublishLoading
            } else if (currentViewState is EditorViewUiState.InitialLoading) {
                // Initial loading is finished in a separate coroutine, so this update returns
                // without waiting for it.
                screenModelScope.launch(Dispatchers.IO) {
                    loadCurrentPerformancesUpdate(changesAndConflicts)
                }
            }
        }
    }

}
