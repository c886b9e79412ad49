/*
 * Screen model for the draft schedule editor: it compares the draft with the live version to list
 * changed performances and the existing performances each one clashes with, and it handles leaving
 * the editor. getChangesAndConflicts loads the live version once and keeps it in
 * liveCurrentVersionState. It then turns the draft changes into display performances and checks
 * them against currentPerformanceListForConflicts through the edit-artist sub view model.
 * exitChanges either raises the exit flag or puts the editor back into the explorer state,
 * depending on directToPublishingType.
 */
package ui.screens.draftSchedule

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.russhwolf.settings.Settings
import common.TimeFormat
import data.account.ResultOf
import data.account.model.Account
import data.account.model.YearData
import data.artist.ArtistRepositoryApi
import data.artist.CurrentVersionState
import di.ContentSource
import di.MultiLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import models.DisplayPerformance
import ui.screens.draftSchedule.editing.EditArtistSubViewModel
import ui.screens.draftSchedule.editing.EditArtistSubViewModelSource
import ui.screens.draftSchedule.publishing.payment.PaymentsSubViewModelSource

class DraftViewModel(
    val directToPublishingType: DirectToPublishingType,
    private val settings: Settings,
    private val yearData: YearData,
    private val artistRepositoryApi: ArtistRepositoryApi,
    private val logger: MultiLogger,
    val editArtistSubViewModel: EditArtistSubViewModel,
) : ScreenModel,
    PaymentsSubViewModelSource,
    EditArtistSubViewModelSource {

    /**
     * Read when pairing changes with conflicts; while this list is empty, no change gets any
     * conflicts.
     */
    private var currentPerformanceListForConflicts: List<DisplayPerformance> = emptyList()
    private var currentVersion: CurrentVersionState? = null
    private var liveCurrentVersionState: CurrentVersionState? = null

    /**
     * Starts as Loading until another state is set.
     */
    private val _editorViewUiState = MutableStateFlow<EditorViewUiState>(
        EditorViewUiState.Loading
    )

    /**
     * Stays false until exitChanges runs for one of the publishing types.
     */
    private val _exitFlow = MutableStateFlow<Boolean>(false)

    /**
     * Collects the draft's performance changes since the live version and pairs each
     * change with the current performances it conflicts with.
     * Returns null when the live version can't be loaded.
     */
    suspend fun getChangesAndConflicts(account: Account): ChangesAndConflicts? {
        // Uses the stored time format setting, or "12" when none is saved.
        val timeFormat = TimeFormat.getTimeFormat(
            settings.getString(
                "timeFormatSettingKey",
                "12"
            )
        )
        // A live version kept from an earlier call is reused, so the remote fetch without caching
        // only runs until one call succeeds.
        val oldVersion =
            liveCurrentVersionState?.let { ResultOf.Success(it) }
                ?: artistRepositoryApi.getRemoteCurrentVersionStateWithoutCaching(
                    ContentSource.Live, account.accountId, yearData.eventId
                )
        val currentVersion = artistRepositoryApi.getCurrentVersionState(ContentSource.Draft, yearData)

        // On failure the error is logged and the caller gets null. On success the live state is
        // stored for later calls.
        when (oldVersion) {
            is ResultOf.Failure -> {
                logger.e("Old Version Failure", oldVersion.exception)
                return null
            }
            is ResultOf.Success -> liveCurrentVersionState = oldVersion.result
        }

        // Stages are keyed by their key so each performance can look up its stage.
        val stageMap = yearData.stageList.associateBy { it.key }
        // Changes run from the live artist version to the draft artist version, with one entry per
        // performance. For example, changed artists with 3 and 1 performances give 4 entries.
        val changes = artistRepositoryApi.getDraftChanges(
            account,
            yearData,
            oldVersion.result.artistVersion,
            currentVersion.artistVersion
        )
            .flatMap { artist ->
                artist.performanceList.map { performance ->
                    DisplayPerformance.from(
                        currentYear = yearData,
                        timeFormat = timeFormat,
                        stageList = yearData.stageList,
                        artist = artist,
                        performance = performance,
                        favoritePerformanceList = emptyList(),
                        newPerformanceList = emptyList(),
                        missingList = emptyList(),
                        stageMap = stageMap
                    )
                }
            }
        // A change with no clashing existing performance is dropped. One that clashes with two
        // existing performances becomes a pair with a two-item list.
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

    fun exitChanges() {
        // Runs on the IO dispatcher inside the screen model's scope.
        screenModelScope.launch(Dispatchers.IO) {
            when (directToPublishingType) {
                DirectToPublishingType.DraftLineupPublishing,
                DirectToPublishingType.LivePublishing -> _exitFlow.value = true
                // Returns to the explorer and keeps the current conflicts, with automatic sorting
                // off and the sub view model's explorer time change amount.
                DirectToPublishingType.NotPublishing ->
                    _editorViewUiState.value = EditorViewUiState.Explorer(
                        conflicts = editorViewUiState.value.conflicts,
                        useAutomaticSorting = false,
                        globalTimeChangeAmount = editArtistSubViewModel.explorerTimeChangeAmount,
                        currentGridOrientation = currentGridOrientation,
                    )
            }
        }
    }
}
