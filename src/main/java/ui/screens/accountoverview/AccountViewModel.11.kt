/*
 * Screen model for the account screens that moves between UI states by writing to
 * `_accountUiStateFlow` and reports failures through `_errorMessageStateFlow`. Most navigation
 * methods build a target state from the current `EventLoadedData`. They pass it to
 * `updateUiStateIfNoChangesElsePromptForDiscard` with a lambda that writes the target state to the
 * flow. `_discardChangesDialogStateFlow` holds a pending state until the user keeps or discards.
 * The scheduled-message actions are forwarded without change to `scheduledNotificationsViewModel`.
 * A sponsor image is uploaded first, and its URL is then saved into the year data before the
 * screen returns to the overview.
 */
package ui.screens.accountoverview

import androidx.compose.runtime.Immutable
import cafe.adriel.voyager.core.model.ScreenModel
import com.russhwolf.settings.Settings
import common.ImageUploader
import data.account.ResultOf
import data.account.model.Account
import data.messaging.model.NotificationMessage
import di.AppMode
import di.MultiLogger
import di.StoreLauncher
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.flow.MutableStateFlow
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.error_event_published_no_website_lineup_disabled
import myapplication.shared.generated.resources.error_generic_message
import myapplication.shared.generated.resources.error_uploading_image_message
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.messageguests.EventLookupData
import ui.screens.messageguests.MessageGuestUiState
import ui.screens.scheduledNotifications.ScheduledNotificationsSubViewModel
import ui.screens.scheduledNotifications.ScheduledNotificationsViewModelSource

@Immutable
class AccountViewModel(
    private val appMode: AppMode,
    private val settings: Settings,
    private val logger: MultiLogger,
    private val imageUploader: ImageUploader,
    private val scheduledNotificationsViewModel: ScheduledNotificationsSubViewModel,
    private val storeLauncher: StoreLauncher,
) : ScreenModel,
    ScheduledNotificationsViewModelSource {
    private val isProcessingYearData = atomic(false)
    private val didJustAddNewAccount = atomic(false)
    private val didJustAddNewAccountRetry = atomic(false)

    /**
     * Runs in two stages: upload the file, then save the returned URL. The save stage runs only if
     * the upload succeeds.
     */
    private suspend fun uploadSponsorImage(
        uiState: AccountUiState.EditSponsor,
        sponsorImage: ImageType.File,
        sponsorClickUrl: String,
    ) {
        // The upload is keyed by the loaded account's id and the event id from the year data.
        val imageUrlResult =
            imageUploader.uploadImage(
                sponsorImage,
                uiState.loadedAccount.accountId,
                uiState.yearData.eventId,
            )

        when (imageUrlResult) {
            is ResultOf.Failure -> {
                logger.e("uploadSponsorImage upload image error", imageUrlResult.exception)
                // Writes `NotProcessing` onto the same `uiState` passed in, so the edit screen
                // stays open with its inputs intact.
                _accountUiStateFlow.value =
                    uiState.copy(
                        processingState = ProcessingState.NotProcessing,
                    )
                // The snackbar carries both the generic upload message and a code derived from the
                // exception.
                _errorMessageStateFlow.value = SnackbarMessage(
                    Res.string.error_uploading_image_message,
                    getImageUploadErrorCode(imageUrlResult.exception),
                )
            }
            is ResultOf.Success -> {
                // On success, the uploaded URL and the caller's click URL go into a copy of the
                // year data. Processing updates and the final return are applied to the original
                // `uiState`. `onComplete` receives the saved year data, which replaces the stale
                // copy before returning to the overview.
                updateYearData(
                    loadedAccount = uiState.loadedAccount,
                    yearData =
                    uiState.yearData.copy(
                        sponsorImageUrl = imageUrlResult.result,
                        sponsorClickUrl = sponsorClickUrl,
                    ),
                    setProcessingState = {
                        _accountUiStateFlow.value = uiState.copy(processingState = it)
                    },
                    handleError = { exception ->
                        _errorMessageStateFlow.value =
                            SnackbarMessage(Res.string.error_generic_message)
                        logger.e("uploadSponsorImage error", exception)
                    },
                    onComplete = {
                        returnToOverview(uiState.copy(yearData = it))
                    },
                )
            }
        }
    }

    /**
     * Convenience overload that supplies this model's `settings` to the three-argument
     * `isEventPublished`.
     */
    fun isEventPublished(
        account: Account,
        eventId: String,
    ) = isEventPublished(account, eventId, settings)

    /**
     * State waiting on a discard decision. `keepUnsavedChanges` and `discardUnsavedChanges` both
     * reset it to null.
     */
    private val _discardChangesDialogStateFlow = MutableStateFlow<AccountUiState?>(null)

    fun keepUnsavedChanges() {
        _discardChangesDialogStateFlow.value = null
    }

    /**
     * Accepts the state that was pending when the user chose to discard.
     */
    fun discardUnsavedChanges(uiState: AccountUiState) {
        _discardChangesDialogStateFlow.value = null
        when (uiState) {
            is AccountUiState.ScheduledMessageList -> {
                scheduledNotificationsViewModel.openScheduledMessages(uiState)
            }
            else -> {
                // Matches `openDraftSchedule`: the year data listener is cancelled before the
                // draft schedule state is shown.
                if (uiState is AccountUiState.OpenDraftSchedule) {
                    cancelYearDataListener()
                }
                _accountUiStateFlow.value = uiState
            }
        }
    }

    fun checkForChangesBeforeReturnToOverview(uiState: EventLoadedData) {
        // The back state needs the event's published status, the app mode and the current account
        // users, in addition to the event data.
        val backUiState = AccountUiState.EventLoaded.fromEventData(uiState, isEventPublished(uiState.loadedAccount, uiState.yearData.eventId, settings), appMode, accountUsersAndSeats.accountUsers)
        updateUiStateIfNoChangesElsePromptForDiscard(uiState, backUiState) {
            _accountUiStateFlow.value = backUiState
        }
    }

    fun openReviewAndPublish(uiState: EventLoadedData) {
        val backUiState = AccountUiState.OpenReviewAndPublish.fromEventData(uiState)
        updateUiStateIfNoChangesElsePromptForDiscard(uiState, backUiState) {
            _accountUiStateFlow.value = backUiState
        }
    }

    fun openDraftLineupPublishing(uiState: EventLoadedData) {
        // A published event blocks draft lineup publishing. An error naming the account is shown,
        // and no state change or discard prompt happens.
        if (isEventPublished(uiState.loadedAccount, uiState.yearData.eventId)) {
            showError(Res.string.error_event_published_no_website_lineup_disabled, uiState.loadedAccount.accountName)
        } else {
            val backUiState = AccountUiState.DraftLineupPublishing.fromEventData(uiState)
            updateUiStateIfNoChangesElsePromptForDiscard(uiState, backUiState) {
                _accountUiStateFlow.value = backUiState
            }
        }
    }

    fun openDraftSchedule(uiState: EventLoadedData) {
        val backUiState = AccountUiState.OpenDraftSchedule.fromEventData(uiState)
        updateUiStateIfNoChangesElsePromptForDiscard(uiState, backUiState) {
            // The listener is cancelled only inside the lambda, so it stays active unless this
            // state change is applied.
            cancelYearDataListener()
            _accountUiStateFlow.value = backUiState
        }
    }

    fun openStorePage() {
        storeLauncher.openToStore()
    }

    /**
     * This method and those below implement `ScheduledNotificationsViewModelSource` by delegating
     * each call with its arguments unchanged.
     */
    override fun resetNotificationFlowJob() {
        scheduledNotificationsViewModel.resetNotificationFlowJob()
    }

    override fun tryLoadingScheduledMessagesAgain(uiState: EventLoadedData) {
        scheduledNotificationsViewModel.tryLoadingScheduledMessagesAgain(uiState)
    }

    override fun returnToScheduledMessages(uiState: AccountUiState.MessageGuests) {
        scheduledNotificationsViewModel.returnToScheduledMessages(uiState)
    }

    override fun editMessage(
        uiState: AccountUiState.ScheduledMessageList,
        message: NotificationMessage,
    ) {
        scheduledNotificationsViewModel.editMessage(uiState, message)
    }

    override fun deleteMessage(accountUiState: AccountUiState.MessageGuests) {
        scheduledNotificationsViewModel.deleteMessage(accountUiState)
    }

    override fun cancelDelete(accountUiState: AccountUiState.MessageGuests) {
        scheduledNotificationsViewModel.cancelDelete(accountUiState)
    }

    override fun deleteMessageConfirm(
        uiState: MessageGuestUiState,
        eventLookupData: EventLookupData,
        accountUiState: AccountUiState.MessageGuests,
    ) {
        scheduledNotificationsViewModel.deleteMessageConfirm(uiState, eventLookupData, accountUiState)
    }

    // State updates coming from sub view models, logged with their source
    private val onUpdateUiState: (AccountUiState, String) -> Unit = { uiState, source ->
        logger.i("Sub View Model Update From: $source")
        _accountUiStateFlow.value = uiState
    }

    /**
     * Error counterpart of `onUpdateUiState`: it logs the source and then posts the snackbar
     * message.
     */
    private val onUpdateErrorUiState: (SnackbarMessage, String) -> Unit = { uiState, source ->
        logger.i("Sub View Model Update Error From: $source")
        _errorMessageStateFlow.value = uiState
    }
}
