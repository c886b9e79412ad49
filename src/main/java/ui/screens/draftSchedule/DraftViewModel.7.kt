/*
 * Holds the draft schedule editor's state and publishes draft changes to the live schedule.
 * Screens observe UI state through _editorViewUiState and an exit signal through _exitFlow.
 * publishChanges runs one IO coroutine that checks the per-event publish flags, then fetches the
 * live and draft versions, stops on conflicts or missing stages, builds the draft diff, looks up
 * the last published event and calls publishDraftToLive. The outcome comes back as an
 * EditorActionState, and the clearErrorState overloads reset an error to a neutral state for each
 * screen variant.
 */
package ui.screens.draftSchedule

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import data.account.ResultOf
import data.artist.CurrentVersionState
import di.ContentSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import models.DisplayPerformance
import ui.screens.draftSchedule.editing.EditArtistSubViewModelSource
import ui.screens.draftSchedule.editing.ExitEditingType
import ui.screens.draftSchedule.publishing.payment.PaymentsSubViewModelSource

class DraftViewModel : ScreenModel, PaymentsSubViewModelSource, EditArtistSubViewModelSource {

    /**
     * Starts as Loading; each update below replaces the whole value with a copy of the state that
     * was passed in.
     */
    internal val _editorViewUiState = MutableStateFlow<EditorViewUiState>(EditorViewUiState.Loading())

    /**
     * Becomes true only after a successful publish and a three-second wait, which tells the screen
     * to leave.
     */
    internal val _exitFlow = MutableStateFlow(false)

    /**
     * Starts empty and is handed to publishDraftToLive exactly as it stands.
     */
    private var currentPerformanceListForConflicts = listOf<DisplayPerformance>()

    internal var currentVersion: CurrentVersionState? = null

    /**
     * Each publishChanges call replaces the stored job with its new coroutine.
     */
    internal var publishSuccessDelayedJob: Job? = null

    fun publishChanges(changes: EditorViewUiState.Changes) {
        publishSuccessDelayedJob = screenModelScope.launch(Dispatchers.IO) {
            // The keys end with the event id, so each event has its own flags; event id "abc"
            // reads "isPublishedabc". Missing keys count as not published and as a first publish.
            val isPublished = settings.getBoolean("isPublished" + yearData.eventId, false)
            val isFirstPublish = settings.getBoolean("isFirstPublish" + yearData.eventId, true)

            // A first publish only shows the dialog and ends the coroutine before any repository
            // call is made.
            if (!isPublished && isFirstPublish) {
                _editorViewUiState.value =
                    changes.copy(editorActionState = EditorActionState.ShowFirstTimePublishDialog)
                return@launch
            }

            // The live version skips caching, so the diff is built against what is actually live.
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

            // The conflict and stage checks run after both version fetches. Aborting here only
            // logs, so the action state the caller passed in stays unchanged.
            if (changes.conflicts.isNotEmpty()) {
                logger.i("***** ABORT ABORT ABORT CONFLICTS FOUND ${changes.conflicts.size} ********")
                return@launch
            }

            // a change that is not deleted but has no stage
            val emptyStage = changes.changes.firstOrNull {
                // isNotEmpty plus !isBlank amounts to "not blank", so a stageKey of " " on a
                // change that is not deleted stops the publish.
                !((it.stageKey.isNotEmpty() && !it.stageKey.isBlank()) || it.isDeleted)
            }

            if (emptyStage != null) {
                logger.i("***** ABORT ABORT ABORT STAGE WAS EMPTY")
                return@launch
            }

            logger.i("***** SUCCESS NO PROBLEMS FOUND PUBLISHING  ********")

            // If the live version fails to load, the state goes back to NotProcessing and no error
            // message is shown.
            when (oldVersion) {
                is ResultOf.Failure -> {
                    _editorViewUiState.value =
                        changes.copy(editorActionState = EditorActionState.NotProcessing)
                    logger.e("Error Publishing Schedule", oldVersion.exception)
                }

                is ResultOf.Success -> {
                    val oldState = oldVersion.result

                    // The diff runs from the live artistVersion to the draft artistVersion.
                    val draftChanges = artistRepositoryApi.getDraftChanges(
                        account,
                        yearData,
                        oldState.artistVersion,
                        currentVersion.artistVersion
                    )

                    // Processing is set only after the diff has been computed.
                    _editorViewUiState.value =
                        changes.copy(editorActionState = EditorActionState.Processing)

                    val latestPublishedEvent =
                        when (val result = publishedEventRepo.getPublishedEvent(account.accountId)) {

                            is ResultOf.Failure -> {
                                // An IllegalStateException with the message "Not Found" means no
                                // event has been published yet, so the event is null and the
                                // publish goes on. Any other failure shows an error and ends the
                                // coroutine.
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

                    // The draft version is sent with the live state's lastMessageSent, so that
                    // value carries over instead of the draft's.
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
                            // A message of "timeout" becomes "error:timeout", and a null message
                            // becomes "error:Unknown Error".
                            val errorMessage = publishResult.exception.message
                                ?.let { "error:$it" } ?: "error:Unknown Error"
                            _editorViewUiState.value = changes.copy(
                                editorActionState = EditorActionState.Error(errorMessage)
                            )
                            logger.e("Error Publishing Schedule", publishResult.exception)
                        }

                        is ResultOf.Success -> {
                            logger.i("Draft Successfully Schedule Published To Live")
                            // The wait runs in screenModelScope, so disposing the model during
                            // these three seconds cancels it before the exit flag is set.
                            delay(3000)
                            logger.e("Version Update After Publishing Not Received. Manually Exiting Test")
                            _exitFlow.value = true
                        }
                    }
                }
            }
        }
    }

    fun onEscape(
        editorUiState: EditorViewUiState
    ) {
        when (editorUiState) {
            else -> {
                // Only the Editing state reacts to escape; every other state is ignored.
                if (editorUiState is EditorViewUiState.Editing) {
                    exitEditing(ExitEditingType.Editing(false))
                }
            }
        }
    }

    fun clearErrorState(
        editorUiState: EditorViewUiState.DraftLineup,
    ) {
        // The state is replaced only when it holds an Error, so other action states are never
        // overwritten.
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
     * Explorer has its own action-state type, so an error there resets to None instead of
     * NotProcessing.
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
        // The log line runs before the parent class's disposal.
        logger.i("**** DRAFT VIEW MODEL DISPOSED ****")
        super.onDispose()
    }
}
