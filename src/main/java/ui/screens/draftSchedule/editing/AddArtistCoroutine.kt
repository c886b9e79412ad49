/*
 * Checks an edit before it is saved and picks one outcome in a fixed order. Invalid times or
 * social links are only logged. Unchanged data exits without saving. Unresolved conflicts open a
 * confirmation dialog. Everything else goes through image processing and then
 * addArtistAfterImageUpload.
 */
package ui.screens.draftSchedule.editing

import common.randomUUID

import models.DisplayPerformance

import ui.screens.FestivalDay
import ui.screens.draftSchedule.AddPerformanceType
import ui.screens.draftSchedule.DraftEditedChanges
import ui.screens.draftSchedule.EditorActionState
import ui.screens.draftSchedule.EditorViewUiState

internal suspend fun EditArtistSubViewModel.addArtistCoroutine(
    festivalDay: FestivalDay,
    uiStateChanges: DraftEditedChanges,
    displayPerformance: DisplayPerformance?,
    isSkipConflicts: Boolean,
    uiState: EditorViewUiState.Editing,
    addNext: AddPerformanceType?,
) {
    // The next version is computed up front even when a check stops the save, so an artistVersion
    // of 7 yields "8".
    val nextVersion = (festivalDay.currentVersionState.artistVersion + 1).toString()
    // The first matching branch wins, so input validity is checked before change detection and
    // conflicts are weighed only for valid, changed edits.
    when {
        // Both time checks are measured against the festival day's start time, and a failure here
        // leaves the UI state untouched.
        uiStateChanges.isStartTimeFrameInvalid(festivalDay.startTime) ||
                uiStateChanges.isEndTimeFrameInvalid(festivalDay.startTime) -> {
            logger.i("***** Invalid Dates ******")
        }

        uiStateChanges.isSocialLinksInvalid() -> {
            logger.i("***** Invalid URLs ******")
        }

        // With nothing different from the existing performance, the editor exits with Save(false)
        // and never touches the draft schedule.
        !uiStateChanges.isDifferent(displayPerformance) -> {
            logger.i("Nothing Changed, Exiting")
            //No changes to performance, no Need to save
            exitEditing(ExitEditingType.Save(false))
        }

        // The dialog is built from the view model's current editedChanges value rather than the
        // uiStateChanges argument, and it gets a temporary display performance with a random id.
        // Passing isSkipConflicts as true bypasses the dialog.
        uiStateChanges.conflicts.isNotEmpty() && !isSkipConflicts -> {
            updateUiState(
                uiState.copy(
                    editorActionState = EditorActionState.ShowSaveConflictDialog(
                        displayPerformance = editedChanges.value.toTempDisplayPerformance(
                            festivalDay,
                            displayPerformance,
                            randomUUID()
                        ),
                        conflicts = editedChanges.value.conflicts
                    )
                )
            )
        }

        else -> {
            // Image handling runs first, and its resulting URL, or the "error" signal, is handed
            // to addArtistAfterImageUpload with the version computed above.
            processAnyArtistImageChanges(uiState, uiStateChanges, displayPerformance) { imageUrl ->
                addArtistAfterImageUpload(
                    imageUrl,
                    festivalDay,
                    uiState,
                    uiStateChanges,
                    displayPerformance,
                    nextVersion,
                    addNext
                )
            }
        }
    }
}
