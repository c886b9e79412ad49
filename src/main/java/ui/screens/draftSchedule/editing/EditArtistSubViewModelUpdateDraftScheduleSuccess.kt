package ui.screens.draftSchedule.editing

import kotlinx.coroutines.delay

/**
 * Waits, polling every 50 ms, until the pending update flag of
 * [EditArtistSubViewModel] is no longer set.
 */
internal suspend fun EditArtistSubViewModel.updateDraftScheduleSuccess() {
    // Loops while pendingUpdate is exactly 1. If the value never changes, this suspends
    // indefinitely.
    while (pendingUpdate.value == 1) {
        logger.i("Waiting for update to trigger")
        delay(50)
    }
}
