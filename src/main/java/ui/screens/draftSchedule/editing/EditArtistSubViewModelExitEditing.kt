package ui.screens.draftSchedule.editing

import extensions.doesNotStartWith

import models.DisplayPerformance

import ui.screens.draftSchedule.DraftEditedChanges
import ui.screens.draftSchedule.EditorViewUiState

/**
 * Computes the next [EditorViewUiState] after the editing session exits in
 * response to [type], replacing the `Editing` state with an `Explorer` state.
 *
 * Two exit modes:
 * - `returnBackToExplorerEditingWith` is set, [type] is
 *   [ExitEditingType.Editing] and the exit-due-to-changes dialog is not
 *   showing — return to the explorer, highlighting [performance] when its id
 *   starts with "PID".
 * - Otherwise — reset the edited changes to [DraftEditedChanges.NotEditing]
 *   and return to the explorer without a highlighted performance.
 */
internal suspend fun EditArtistSubViewModel.exitEditingUpdate(
    uiState: EditorViewUiState,
    type: ExitEditingType,
    performance: DisplayPerformance?
) {
    // The cast requires an Editing state and throws ClassCastException for any other state. All
    // three conditions must hold to keep the edited changes and highlight the performance.
    if ((uiState as EditorViewUiState.Editing).returnBackToExplorerEditingWith && type is ExitEditingType.Editing && !uiState.isShowExitDueToChangesDialog) {
        updateUiState(
            EditorViewUiState.Explorer(
                conflicts = getUiState().conflicts,
                isLoadingConflicts = false,
                draftPerformanceBeingEdited = performance?.let {
                    // Because of the double negation, the performance is highlighted only when its
                    // id starts with "PID". A null performance or any other id gives no highlight.
                    if (!it.performanceId.doesNotStartWith("PID"))
                        it
                    else
                        null
                },
                timeChangeAmount = explorerTimeChangeAmount,
                orientation = gridOrientation
            )
        )
    } else {
        // Edited changes are cleared before the switch to Explorer. The performance being edited
        // keeps its Explorer default here.
        _editedChanges.value = DraftEditedChanges.NotEditing()

        updateUiState(
            EditorViewUiState.Explorer(
                conflicts = getUiState().conflicts,
                isLoadingConflicts = false,
                timeChangeAmount = explorerTimeChangeAmount,
                orientation = gridOrientation
            )

        )
    }
}
