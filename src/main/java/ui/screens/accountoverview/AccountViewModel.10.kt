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
    /**
     * These lateinit fields must be assigned before any method runs; reading one unassigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _accountUiStateFlow: MutableStateFlow<AccountUiState>
    private lateinit var _errorMessageStateFlow: MutableStateFlow<SnackbarMessage?>
    private lateinit var _exitEventDueToChangesFlow: MutableStateFlow<ExitDueToChangesState>

    private lateinit var accountRepo: AccountRepositoryApi
    private lateinit var logger: MultiLogger

    private var eventListenerJob: Job? = null

    /**
     * Cancelling does not clear the job reference; eventLoadedScreenResumed checks isActive, so a
     * later resume still starts a fresh listener.
     */
    fun cancelYearDataListener() {
        eventListenerJob?.cancel()
    }

    /** Starts listening for remote updates unless a listener is already active. */
    fun eventLoadedScreenResumed(
        accountId: String,
        yearData: YearData
    ) {
        // An active listener is left running, so resuming the screen repeatedly never starts a
        // second collector for the same year; a cancelled or completed job lets a new one start.
        if (eventListenerJob?.isActive == true) {
            return
        } else {
            listenForRemoteUpdates(accountId = accountId, yearData = yearData)
        }
    }

    fun reloadAccountDueToChangesList() {
        screenModelScope.launch(Dispatchers.IO) {
            _exitEventDueToChangesFlow.value = ExitDueToChangesState.Processing
            // The Processing state is held for one second before the accounts reload, so the UI
            // shows a processing phase even when the reload returns at once.
            delay(1000)
            loadUserAccounts()
        }
    }

    fun showMultiUserHelpDialog() {
        _exitEventDueToChangesFlow.value = ExitDueToChangesState.ShowHelp
    }

    fun exitMultiUserHelpDialog() {
        _exitEventDueToChangesFlow.value = ExitDueToChangesState.Dialog
    }

    fun showPurchaseSeatDialog(
        uiState: ManageAccountUsers
    ) {
        _accountUiStateFlow.value = uiState.copy(addUserDialogType = AddUserDialogType.PurchaseSeat)
    }

    fun generatePurchaseSeatInvoice(
        uiState: ManageAccountUsers,
        currency: PaymentType,
        seats: Int,
        isTermsChecked: Boolean
    ) {
        screenModelScope.launch(Dispatchers.IO) {
            val accountId = uiState.loadedAccount.accountId
            val data = SeatPaymentReviewData(
                isChecked = isTermsChecked,
                paymentType = currency,
                newSeats = seats
            )
            when (val result = accountRepo.generateSeatInvoice(accountId, data)) {
                is ResultOf.Failure -> {
                    val ex = result.exception
                    // Only this exact message text is treated as a demo-mode warning; any other
                    // failure message is logged and shown as a generic error.
                    if (ex.message == "warning:Not Available In Demo") {
                        _errorMessageStateFlow.value = SnackbarMessage(
                            Res.string.warning_generic_not_available_in_demo_message
                        )
                        // The snackbar stays up for two seconds before the add-user dialog is
                        // closed, so the dialog disappears after the message has had time to show.
                        delay(2000)
                        _accountUiStateFlow.value =
                            uiState.copy(addUserDialogType = AddUserDialogType.None)
                    } else {
                        logger.e("Error generating invoice", ex)
                        _errorMessageStateFlow.value = SnackbarMessage(
                            Res.string.error_generic_message
                        )
                    }
                }

                is ResultOf.Success -> {
                    // On success the returned result is opened in the browser.
                    browseUrl(result.result)
                }
            }
        }
    }

    fun editSponsors(uiState: EventLoadedData) {
        val newUiState = EditSponsor.fromEventData(
            uiState = uiState,
            sponsorImageUrl = uiState.yearData.sponsorImageUrl,
            clickUrl = uiState.yearData.sponsorClickUrl
        )
        // The sponsor editor opens at once when there are no pending changes; otherwise the
        // discard prompt decides, and newUiState is applied only through onChangeOk.
        updateUiStateIfNoChangesElsePromptForDiscard(
            uiState = uiState,
            uiStateIfDiscardedOrNoChanges = newUiState,
            onChangeOk = {
                _accountUiStateFlow.value = newUiState
            }
        )
    }

    fun updateSponsorInfo(uiState: EditSponsor, imageType: ImageType, clickUrl: String?) {
        _accountUiStateFlow.value = uiState.copy(imageType = imageType, clickUrl = clickUrl)
    }

    fun saveSponsorContent(uiState: EditSponsor) {
        // Processing is set before the coroutine starts, so the UI shows the busy state even
        // before the IO dispatcher picks up the work.
        _accountUiStateFlow.value = uiState.copy(processingState = ProcessingState.Processing)
        screenModelScope.launch(Dispatchers.IO) {
            val yearData = uiState.yearData
            // A blank click URL is stored as null, so whitespace-only input clears the link rather
            // than saving an empty string.
            val newSponsorClickUrl = uiState.clickUrl?.ifBlank { null }
            val newSponsorImageUrl: String?
            when (val imageType = uiState.imageType) {
                is ImageType.None -> {
                    // The None and StoredImage branches do their own save and return, so only
                    // KeepExisting falls through to the shared update below with the current image
                    // URL.
                    clearSponsorImage(uiState, newSponsorClickUrl)
                    return@launch
                }

                is ImageType.KeepExisting -> {
                    newSponsorImageUrl = yearData.sponsorImageUrl
                }

                is ImageType.StoredImage -> {
                    uploadSponsorImage(uiState, imageType, newSponsorClickUrl)
                    return@launch
                }
            }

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

    private suspend fun clearSponsorImage(uiState: EditSponsor, sponsorClickUrl: String?) {
        updateYearData(
            loadedAccount = uiState.loadedAccount,
            yearData = uiState.yearData.copy(sponsorImageUrl = null, sponsorClickUrl = sponsorClickUrl),
            onProcessing = { state ->
                _accountUiStateFlow.value = uiState.copy(processingState = state)
            },
            onError = { error ->
                _accountUiStateFlow.value =
                    uiState.copy(processingState = ProcessingState.NotProcessing)
                logger.e("clearSponsorImage error", error)
            },
            onSuccess = { yearData -> returnToOverview(uiState.copy(yearData = yearData)) }
        )
    }

    private suspend fun uploadSponsorImage(
        uiState: EditSponsor,
        imageType: ImageType.StoredImage,
        newSponsorClickUrl: String?
    ) {
        // A StoredImage is expected to hold a file here; a null file throws before any upload
        // begins.
        val sponsorImageFile = imageType.inProgress.file!!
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
