/*
 * Drives the account screen's state. It exposes the current UI state and an optional snackbar
 * message as state flows, and saves edits to an event's year data. A new map image is uploaded
 * first. Its URL is then written into the year data through updateYearData, which reads the remote
 * draft version, writes the year data one version higher and reports back through callbacks. Every
 * failure path sets a snackbar message and puts the screen back to NotProcessing.
 */
package ui.screens.accountoverview

import androidx.compose.runtime.Immutable
import cafe.adriel.voyager.core.model.ScreenModel
import common.ImageUploader
import data.account.AccountRepositoryApi
import data.account.ResultOf
import data.account.model.Account
import data.account.model.YearData
import data.artist.ArtistRepositoryApi
import di.ContentSource
import di.MultiLogger
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.flow.MutableStateFlow
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.error_generic_message
import myapplication.shared.generated.resources.error_permission_message
import myapplication.shared.generated.resources.error_uploading_image_message
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.scheduledNotifications.ScheduledNotificationsViewModelSource

@Immutable
class AccountViewModel(
    private val accountRepo: AccountRepositoryApi,
    private val draftArtistRepositoryApi: ArtistRepositoryApi,
    private val logger: MultiLogger,
    private val imageUploader: ImageUploader,
) : ScreenModel, ScheduledNotificationsViewModelSource {
    /**
     * Starts at the overview's Init state. uploadMap replaces it with copies of the EditMap state
     * or hands it to returnToOverview.
     */
    private val _accountUiStateFlow = MutableStateFlow<AccountUiState>(AccountUiState.AccountOverview.Init)
    /**
     * Null means no snackbar is pending. Failures set a message resource, and an upload failure
     * adds an error code.
     */
    private val _errorMessageStateFlow = MutableStateFlow<SnackbarMessage?>(null)

    // 1 while a year data update is being written, 0 otherwise
    private val isProcessingYearData = atomic(0)

    /**
     * Uploads the file under the loaded account and the year data's event, then saves the returned
     * URL as the year data's imageUrl.
     */
    private suspend fun uploadMap(uiState: AccountUiState.EditMap, newMap: ImageType.File) {
        val accountId = uiState.loadedAccount.accountId
        val eventId = uiState.yearData.eventId
        val newMapUrlResult = imageUploader.uploadImage(newMap, accountId, eventId)
        when (newMapUrlResult) {
            is ResultOf.Failure -> {
                logger.e("saveMap upload image error", newMapUrlResult.exception)
                // Clears processing on the same EditMap state, so the user stays on the map
                // editor.
                _accountUiStateFlow.value = uiState.copy(processingState = ProcessingState.NotProcessing)
                _errorMessageStateFlow.value = SnackbarMessage(
                    Res.string.error_uploading_image_message,
                    getImageUploadErrorCode(newMapUrlResult.exception)
                )
                return
            }
            is ResultOf.Success -> {
                val imageUrl = newMapUrlResult.result
                // On success the screen returns to the overview with the copy carrying the new
                // URL. On failure this only adds a log line, because updateYearData sets the
                // snackbar itself.
                updateYearData(
                    account = uiState.loadedAccount,
                    yearData = uiState.yearData.copy(imageUrl = imageUrl),
                    onProcessingChanged = { _accountUiStateFlow.value = uiState.copy(processingState = it) },
                    onError = { logger.e("saveMap errror", it) }
                ) { returnToOverview(uiState.copy(yearData = it)) }
            }
        }
    }

    /**
     * Writes year data to the draft source with optimistic version numbering. The remote version
     * state is read first, and the write carries that version plus one.
     */
    private suspend fun updateYearData(
        account: Account,
        yearData: YearData,
        onProcessingChanged: suspend (ProcessingState) -> Unit,
        onError: suspend (Exception) -> Unit,
        onComplete: suspend (YearData) -> Unit
    ) {
        when (val versionsState = draftArtistRepositoryApi.getRemoteCurrentVersionState(
                ContentSource.Draft, account.accountId, yearData.eventId)) {
            is ResultOf.Failure -> {
                _errorMessageStateFlow.value = SnackbarMessage(Res.string.error_generic_message)
                onProcessingChanged(ProcessingState.NotProcessing)
                return
            }
            is ResultOf.Success -> {
                // For example, a remote yearDataVersion of 4 gives 5, which is used both in the
                // year data and in the version state sent with it.
                val newVersion = versionsState.result.yearDataVersion + 1
                isProcessingYearData.getAndSet(1)
                val updatedYearData = yearData.copy(version = newVersion)
                val result =
                        accountRepo.updateYearData(ContentSource.Draft, account, updatedYearData, versionsState.result.copy(yearDataVersion = newVersion))
                isProcessingYearData.getAndSet(0)
                // Success leaves the processing state to onComplete. This method resets it only on
                // failure.
                if (result is ResultOf.Success) {
                    onComplete(yearData)
                } else if (result is ResultOf.Failure) {
                    onError(result.exception)
                    // Picks the permission message only when the exception text contains the
                    // PERMISSION_DENIED: marker. Any other failure, including a null message, gets
                    // the generic message.
                    if (result.exception.message?.contains("PERMISSION_DENIED:") == true) {
                        _errorMessageStateFlow.value = SnackbarMessage(Res.string.error_permission_message)
                    } else {
                        _errorMessageStateFlow.value = SnackbarMessage(Res.string.error_generic_message)
                    }
                    onProcessingChanged(ProcessingState.NotProcessing)
                    return
                }
            }
        }
    }

}
