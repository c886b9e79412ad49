/*
 * Holds the draft schedule editor's top-level screen state and chooses the first state from
 * directToPublishingType. The payment and artist-editing sub view models share that one state
 * flow: each gets callbacks to read it and write it, plus the coroutine scope. The artist editor
 * also gets hooks for starting review or publish. When the screen opens straight into a publishing
 * mode, init starts a coroutine that runs the matching step after a two-second wait.
 */
package ui.screens.draftSchedule

import androidx.compose.foundation.gestures.Orientation

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.russhwolf.settings.Settings

import data.account.AccountRepositoryApi
import data.account.model.Account
import data.account.model.YearData
import data.artist.ArtistRepositoryApi
import data.artist.CurrentVersionState
import data.publishedevents.PublishedEventRepositoryApi
import di.MultiLogger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import models.DisplayPerformance

import ui.screens.FestivalDay
import ui.screens.accountoverview.SnackbarMessage
import ui.screens.draftSchedule.editing.EditArtistSubViewModel
import ui.screens.draftSchedule.editing.EditArtistSubViewModelSource
import ui.screens.draftSchedule.publishing.payment.PaymentSubViewModel
import ui.screens.draftSchedule.publishing.payment.PaymentsSubViewModelSource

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
    private val _editorViewUiState: MutableStateFlow<EditorViewUiState> =
        when (directToPublishingType) {
            // Example: LivePublishing starts in DirectToPublishLoading. It stays there until the
            // delayed call launched in init runs.
            DirectToPublishingType.DraftLineupPublishing ->
                MutableStateFlow(EditorViewUiState.DirectToDraftLineupPublishing)

            DirectToPublishingType.LivePublishing ->
                MutableStateFlow(EditorViewUiState.DirectToPublishLoading)

            DirectToPublishingType.NotPublishing ->
                MutableStateFlow(EditorViewUiState.InitialLoading)
        }
    /**
     * A read-only view for the UI. Writes reach the private flow only through this class or the
     * onUpdateUiState callback given to the sub view models.
     */
    val editorViewUiState: StateFlow<EditorViewUiState> = _editorViewUiState

    /**
     * Exposes the artist editor's own flow, so its edits show here without being copied or
     * collected.
     */
    val editedChanges: StateFlow<DraftEditedChanges> = editArtistSubViewModel.editedChanges

    private val _exitDialogFlow = MutableStateFlow(false)
    val exitDialogFlow: StateFlow<Boolean> = _exitDialogFlow

    private val _exitFlow = MutableStateFlow(false)
    val exitFlow: StateFlow<Boolean> = _exitFlow

    private var currentPerformanceListForConflicts: List<DisplayPerformance> = emptyList()
    private var liveUpdateJob: Job? = null
    private var currentVersion: CurrentVersionState? = null
    private var draftVersion: CurrentVersionState? = null
    private var festivalDay: FestivalDay? = null
    private var publishSuccessDelayedJob: Job? = null
    private var liveCurrentVersionState: CurrentVersionState? = null
    private var currentVersionDuringImport: Long = 0L

    /**
     * Both sub view models write the shared screen state through this lambda, so the latest write
     * wins. The String argument is ignored.
     */
    private val onUpdateUiState: (EditorViewUiState, String) -> Unit = { uiState, _ ->
        _editorViewUiState.value = uiState
    }

    private val onErrorUpdateUiState: (SnackbarMessage, String) -> Unit = { _, _ ->
    }

    private val onReviewChangesBeforePublish: () -> Unit = {
        reviewChangesBeforePublish()
    }

    private val onGetDraftLineupToReviewAndPublish: () -> Unit = {
        getDraftLineupToReviewAndPublish()
    }

    /**
     * Public and mutable, starting as Vertical.
     */
    var currentGridOrientation: Orientation = Orientation.Vertical

    /**
     * Reads the flow's value at each call, so sub view models see the current state rather than a
     * snapshot taken at initialization.
     */
    private val getUiState: () -> EditorViewUiState = { editorViewUiState.value }

    /**
     * Kotlin runs property initializers and init blocks in declaration order. The callback lambdas
     * above are therefore already set here; moving this block above them would pass nulls.
     */
    init {
        paymentSubViewModel.initialize(onUpdateUiState, onErrorUpdateUiState, getUiState, screenModelScope)
        editArtistSubViewModel.initialize(onUpdateUiState, onErrorUpdateUiState, getUiState, screenModelScope)
        editArtistSubViewModel.onReviewChangesBeforePublish = onReviewChangesBeforePublish
        editArtistSubViewModel.onGetDraftLineupToReviewAndPublish = onGetDraftLineupToReviewAndPublish

        when (directToPublishingType) {
            // No coroutine is started, so the state stays InitialLoading until a sub view model
            // changes it.
            DirectToPublishingType.NotPublishing -> {
            }

            DirectToPublishingType.LivePublishing -> {
                // Runs in screenModelScope, so disposing the screen model during the 2000 ms wait
                // cancels the call.
                screenModelScope.launch(Dispatchers.IO) {
                    delay(2000)
                    reviewChangesBeforePublish()
                }
            }

            DirectToPublishingType.DraftLineupPublishing -> {
                // Same delayed start as the live case, but it loads the draft lineup for review
                // and publishing instead.
                screenModelScope.launch(Dispatchers.IO) {
                    delay(2000)
                    getDraftLineupToReviewAndPublish()
                }
            }
        }
    }
}
