/*
 * Saves the sponsor section of a year's data from an editing state. The save marks that state as
 * processing, then switches to the IO dispatcher and branches on the image type. No image is
 * handed to clearSponsorImage. A stored image is uploaded first, and the value the upload returns
 * becomes the sponsor image URL. Keeping the existing image writes the current URL back together
 * with the new click URL. Each path reports progress and failure by replacing _accountUiStateFlow
 * with a copy of the original editing state, and on success returns to the overview carrying the
 * updated year data.
 */
package ui.screens.accountoverview

import androidx.compose.runtime.Immutable

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import data.account.AccountRepositoryApi
import data.account.ResultOf
import data.account.model.YearData
import di.MultiLogger
import di.browseUrl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.error_generic_message
import myapplication.shared.generated.resources.warning_generic_not_available_in_demo_message

import ui.screens.accountoverview.AccountUiState.EditSponsor
import ui.screens.accountoverview.AccountUiState.ManageAccountUsers
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.draftSchedule.publishing.payment.PaymentType
import ui.screens.draftSchedule.publishing.payment.SeatPaymentReviewData
import ui.screens.scheduledNotifications.ScheduledNotificationsViewModelSource

@Immutable
class AccountViewModel : ScreenModel, ScheduledNotificationsViewModelSource {

    fun saveSponsorContent(uiState: EditSponsor) {
        // Publishing Processing before the coroutine starts lets the UI show progress at once;
        // later updates copy the original uiState, so they replace this value rather than build on
        // it.
        _accountUiStateFlow.value = uiState.copy(processingState = ProcessingState.Processing)
        screenModelScope.launch(Dispatchers.IO) {
            val yearData = uiState.yearData
            // A blank click URL such as "  " becomes null, so clearing the field removes the link
            // instead of storing whitespace.
            val newSponsorClickUrl = uiState.clickUrl?.ifBlank { null }
            // This has no initializer because only the KeepExisting branch assigns it; the other
            // branches return first.
            val newSponsorImageUrl: String?
            when (val imageType = uiState.imageType) {
                is ImageType.None -> {
                    clearSponsorImage(uiState, newSponsorClickUrl)
                    // return@launch leaves only this coroutine, so the shared updateYearData call
                    // below is skipped for this case.
                    return@launch
                }

                is ImageType.KeepExisting -> {
                    // The stored image URL is reused unchanged, so only the click URL can differ.
                    newSponsorImageUrl = yearData.sponsorImageUrl
                }

                is ImageType.StoredImage -> {
                    uploadSponsorImage(uiState, imageType, newSponsorClickUrl)
                    return@launch
                }
            }

            // On error the editing state comes back with NotProcessing so the user stays on the
            // form; on success the returned year data goes to returnToOverview.
            updateYearData(
                loadedAccount = uiState.loadedAccount,
                yearData = yearData.copy(
                    sponsorImageUrl = newSponsorImageUrl,
                    sponsorClickUrl = newSponsorClickUrl
                ),
                onProcessing = { state ->
                    _accountUiStateFlow.value = uiState.copy(processingState = state)
                },
                onError = { error ->
                    _accountUiStateFlow.value =
                        uiState.copy(processingState = ProcessingState.NotProcessing)
                    logger.e("clearSponsorImage error", error)
                },
                onSuccess = { yearData ->
                    returnToOverview(uiState.copy(yearData = yearData))
                }
            )
        }
    }


    private suspend fun uploadSponsorImage(
        uiState: EditSponsor,
        imageType: ImageType.StoredImage,
        newSponsorClickUrl: String?
    ) {
        // The !! requires a StoredImage to carry a file; if it is null, a NullPointerException is
        // thrown inside the coroutine.
        val sponsorImageFile = imageType.inProgress.file!!
        // The account id and the year id from the year boundaries tell the upload where the image
        // belongs. The success value is then saved as sponsorImageUrl, and an upload failure skips
        // the year data update entirely.
        uploadImage(
            accountId = uiState.loadedAccount.accountId,
            yearId = uiState.yearData.boundaries.yearId,
            file = sponsorImageFile,
            fileSizeInBytes = sponsorImageFile.getLength(),
            onProcessing = { state ->
                _accountUiStateFlow.value = uiState.copy(processingState = state)
            },
            onError = { error ->
                // TODO: display error message
                _accountUiStateFlow.value =
                    uiState.copy(processingState = ProcessingState.NotProcessing)
                logger.e("Uploading Sponsor image error $error")
            },
            onSuccess = {
                updateYearData(
                    loadedAccount = uiState.loadedAccount,
                    yearData = uiState.yearData.copy(
                        sponsorImageUrl = it,
                        sponsorClickUrl = newSponsorClickUrl
                    ),
                    onProcessing = { state ->
                        _accountUiStateFlow.value = uiState.copy(processingState = state)
                    },
                    onError = { error ->
                        _accountUiStateFlow.value =
                            uiState.copy(processingState = ProcessingState.NotProcessing)
                        logger.e("clearSponsorImage error", error)
                    },
                    onSuccess = { yearData ->
                        returnToOverview(uiState.copy(yearData = yearData))
                    }
                )
            }
        )
    }
}
