/*
 * Waits one second, then shows Explorer with the given conflicts, loading finished, the sub view
 * model's time change amount and the current grid orientation.
 */
package ui.screens.draftSchedule

import kotlinx.coroutines.delay

internal suspend fun DraftViewModel.showExplorerAfterDelay(changesAndConflicts: ChangesAndConflicts) {
    delay(1000)
    _editorViewUiState.value = EditorViewUiState.Explorer(
        conflicts = changesAndConflicts.conflicts,
        isLoadingConflicts = false,
        timeChangeAmount = editArtistSubViewModel.explorerTimeChangeAmount,
        orientation = currentGridOrientation,
    )
}
