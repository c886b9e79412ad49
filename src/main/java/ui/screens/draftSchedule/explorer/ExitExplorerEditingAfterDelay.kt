package ui.screens.draftSchedule.explorer

import kotlinx.coroutines.delay
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.EditorViewUiState

/*
    Waits a very short moment before leaving explorer editing.
 */
suspend fun exitExplorerEditingAfterDelay(
    draftViewModel: DraftViewModel,
    uiState: EditorViewUiState.Explorer,
) {
    // If the calling coroutine is cancelled during these 5 ms, the exit never happens.
    delay(5)
    draftViewModel.exitExplorerEditing(uiState)
}
