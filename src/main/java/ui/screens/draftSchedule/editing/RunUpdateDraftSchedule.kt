/*
 * Saves the draft schedule through the view model's repository while using its savingArtist and
 * pendingUpdate fields to mark progress. After a successful save it waits a short, bounded time
 * for the update to be observed, then clears both fields and calls onSuccess. onProcessing always
 * runs first.
 */
package ui.screens.draftSchedule.editing

import data.account.ResultOf
import data.account.model.Account
import data.account.model.YearData
import data.artist.CurrentVersionState
import data.artist.model.Artist
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun runUpdateDraftSchedule(
    viewModel: EditArtistSubViewModel,
    currentVersionState: CurrentVersionState,
    account: Account,
    yearData: YearData,
    artist: List<Artist>,
    onProcessing: () -> Unit,
    onError: (Exception) -> Unit,
    onSuccess: () -> Unit,
) {
    onProcessing()

    viewModel.logger.i("updateDraftSchedule: $currentVersionState")

    // Holds the first artist in the list, or null when the list is empty.
    viewModel.savingArtist.value = artist.firstOrNull()
    // Reset to 0 before the call; it becomes 1 only after a successful save.
    viewModel.pendingUpdate.value = 0

    // The state sent carries artistVersion and version both one above the current version, so 4 is
    // sent as 5 and "5".
    when (val updateResult = viewModel.artistRepositoryApi.updateDraftSchedule(
        account = account,
        yearData = yearData,
        artistList = artist,
        currentVersionState = currentVersionState.copy(
            artistVersion = currentVersionState.artistVersion + 1,
            version = (currentVersionState.artistVersion + 1).toString()
        )
    )) {
        is ResultOf.Failure -> {
            // Returns early, so onSuccess is not called and the reset of pendingUpdate and
            // savingArtist below does not run.
            onError(updateResult.exception)
            viewModel.logger.e("Error Updating Artist: $artist\n", updateResult.exception)
            return
        }

        is ResultOf.Success -> {
            viewModel.pendingUpdate.value = 1
            delay(200)
        }
    }
    // Give the saved update a short time to be observed before clearing the saving state.
    val result = withTimeoutOrNull(500) { viewModel.updateDraftScheduleSuccess() }
    // A null here means the 500 ms ran out, or the call itself yielded null. Either way the code
    // only logs the case and continues. On success, the total wait is 200 ms plus up to 500 ms
    // plus 100 ms, so up to about 800 ms.
    if (result == null) {
        viewModel.logger.e("Update did not trigger in extra 500ms, continuing.")
    }
    delay(100)
    // pendingUpdate is cleared before savingArtist, and both are cleared before onSuccess runs.
    viewModel.pendingUpdate.value = 0
    viewModel.savingArtist.value = null

    onSuccess()
}
