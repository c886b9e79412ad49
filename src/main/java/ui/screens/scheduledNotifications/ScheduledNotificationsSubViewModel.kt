/*
 * Runs the scheduled-notifications part of the account screen: opening the list of scheduled
 * messages, moving to the edit screen for one message, and deleting a message through a confirm
 * dialog. The owner assigns the state callbacks and coroutine scope from outside. They are
 * lateinit, so touching any of them before assignment throws UninitializedPropertyAccessException.
 * Opening the list starts one background job that collects the repository's notification flow. The
 * job handle and the cached list are kept in fields, so reopening while that job is still live
 * reuses the cache instead of subscribing again.
 */
package ui.screens.scheduledNotifications

import com.russhwolf.settings.Settings

import common.SubViewModel
import common.TimeFormat

import data.account.ResultOf
import data.messaging.MessagingRepositoryApi
import data.messaging.model.NotificationMessage

import di.MultiLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.error_deleting_notification
import myapplication.shared.generated.resources.error_deleting_notification_not_found
import myapplication.shared.generated.resources.error_message_guests_app_not_published_error

import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.EventLoadedData
import ui.screens.accountoverview.ProcessingDialog
import ui.screens.accountoverview.ProcessingState
import ui.screens.accountoverview.SnackbarMessage
import ui.screens.accountoverview.isEventPublished
import ui.screens.messageguests.EventLookupData
import ui.screens.messageguests.MessageGuestUiState

class ScheduledNotificationsSubViewModel(private val messagingRepository: MessagingRepositoryApi,
                                         val logger: MultiLogger,
                                         val settings: Settings) :
    ScheduledNotificationsViewModelSource, SubViewModel<AccountUiState> {

    /**
     * Set by the owning view model; uiStateChanged and errorStateChanged receive a new state or
     * message together with a source string such as the one below.
     */
    override lateinit var uiStateChanged: (AccountUiState, String) -> Unit
    override lateinit var getUiState: () -> AccountUiState
    override lateinit var scope: CoroutineScope
    override val source: String = "ScheduledNotificationsSubViewModel"

    override lateinit var errorStateChanged: (SnackbarMessage, String) -> Unit

    /**
     * Cached list handed back, without a new subscription, whenever openScheduledMessages finds
     * the flow job still live; resetNotificationFlowJob empties it.
     */
    var notificationList: List<NotificationMessage> = mutableListOf()
    /**
     * Counts as a live subscription only while it is non-null and neither cancelled nor completed;
     * null forces the next open to subscribe again.
     */
    internal var notificationFlowJob: Job? = null

    /**
     * Clears both the cache and the job, so the next open starts a fresh subscription and does not
     * return stale messages.
     */
    override fun resetNotificationFlowJob() {
        notificationList = listOf()
        notificationFlowJob?.cancel()
        notificationFlowJob = null
    }

    /**
     * Cancels and nulls the job but keeps the cached list; because the job is now null, the open
     * call below always subscribes anew.
     */
    override fun tryLoadingScheduledMessagesAgain(uiState: EventLoadedData) {
        notificationFlowJob?.cancel()
        notificationFlowJob = null
        openScheduledMessages(uiState)
    }

    /**
     * If the flow job is still live, this only shows the cached list and does not fetch again.
     */
    override fun returnToScheduledMessages(uiState: AccountUiState.MessageGuests) {
        openScheduledMessages(uiState)
    }

    override fun openScheduledMessages(uiState: EventLoadedData) {
        // Every path below requires a published event; otherwise only a snackbar is shown,
        // carrying the account name as its code.
        if(isEventPublished(uiState.loadedAccount, uiState.yearData.eventId, settings)) {
            val initialScheduledMessageListState = AccountUiState.ScheduledMessageList.fromEventData(uiState)
            updateUiState(initialScheduledMessageListState)

            // If a flow is already active, return the cached messages instead of subscribing again.
            if (notificationFlowJob != null && !notificationFlowJob!!.isCancelled && !notificationFlowJob!!.isCompleted) {
                logger.i("openScheduledMessages: Flow is active - Returning Cached Messages")
                updateUiState(
                    initialScheduledMessageListState.copy(
                        processingState = ProcessingState.NotProcessing,
                        notificationList = notificationList,
                    )
                )
                return
            }

            logger.i("openScheduledMessages: Subscribing to Scheduled Notifications")
            // Runs on the IO dispatcher. Cancelling the job during the 2000 ms delay means the
            // flow is never subscribed. Errors from the flow go to NotificationFlowErrorHandler
            // and emissions go to NotificationListResultHandler. collectLatest cancels handling of
            // an older emission once a newer one arrives.
            notificationFlowJob = scope.launch(Dispatchers.IO) {
                // Wait briefly before subscribing to the scheduled messages.
                delay(2000)
                messagingRepository.getScheduledNotificationsFlow(
                    initialScheduledMessageListState.loadedAccount.accountId,
                    initialScheduledMessageListState.yearData.eventId
                )
                    .catch(NotificationFlowErrorHandler(this@ScheduledNotificationsSubViewModel)::invoke)
                    .cancellable()
                    .collectLatest(NotificationListResultHandler(this@ScheduledNotificationsSubViewModel)::invoke)
            }
        } else {
            updateErrorState(SnackbarMessage(
                message = Res.string.error_message_guests_app_not_published_error,
                code = uiState.loadedAccount.accountName
            ))
        }
    }

    override fun editMessage(
        uiState: AccountUiState.ScheduledMessageList,
        message: NotificationMessage
    ) {
        if(isEventPublished(uiState.loadedAccount, uiState.yearData.eventId, settings)) {
            scope.launch {
                // When no time format has been saved, the string "12" is passed to
                // TimeFormat.getTimeFormat.
                val timeFormatSetting = settings.getString("timeFormatSettingKey", "12")
                val timeFormat = TimeFormat.getTimeFormat(timeFormatSetting)

                updateUiState(
                    AccountUiState.MessageGuests.fromEventData(
                        uiState,
                        message,
                        timeFormat
                    )
                )
            }
        } else {
            updateErrorState(SnackbarMessage(
                message = Res.string.error_message_guests_app_not_published_error,
                code = uiState.loadedAccount.accountName
            ))
        }
    }

    /**
     * Only opens the confirm dialog in the NotProcessing state; nothing is deleted until
     * deleteMessageConfirm runs.
     */
    override fun deleteMessage(accountUiState: AccountUiState.MessageGuests) {
        updateUiState(
            accountUiState.copy(deleteMessageProgress = ProcessingDialog.Show(processingState = ProcessingState.NotProcessing))
        )
    }

    override fun cancelDelete(accountUiState: AccountUiState.MessageGuests) {
        updateUiState(
            accountUiState.copy(deleteMessageProgress = ProcessingDialog.None)
        )
    }

    override fun deleteMessageConfirm(
        uiState: MessageGuestUiState,
        eventLookupData: EventLookupData,
        accountUiState: AccountUiState.MessageGuests
    ) {
        scope.launch(Dispatchers.IO) {
            // Let's make sure our message is not null...just in case.
            if(accountUiState.message == null) {
                updateErrorState(SnackbarMessage(
                    message = Res.string.error_deleting_notification_not_found
                ))
                return@launch
            }

            // The dialog switches to Processing before the repository call, which shows the user
            // that the delete is in flight while the request runs.
            updateUiState(
                accountUiState.copy(deleteMessageProgress = ProcessingDialog.Show(processingState = ProcessingState.Processing))
            )

            val deletedResult = messagingRepository.deleteScheduledMessage(
                accountId = accountUiState.loadedAccount.accountId,
                eventId = accountUiState.yearData.eventId,
                message = accountUiState.message
            )

            // Success leads to returnToScheduledMessages and so through openScheduledMessages
            // again, including its publish check and its cache reuse while the flow job is live.
            // Failure closes the dialog and then shows the error snackbar.
            when(deletedResult) {
                is ResultOf.Success -> {
                    // Re-fetch the list of scheduled messages.
                    returnToScheduledMessages(accountUiState)
                }
                is ResultOf.Failure -> {
                    // Close the progress dialog and show the error message. The user will
                    // have to re-open the dialog to have another go at it.
                    updateUiState(
                        accountUiState.copy(deleteMessageProgress = ProcessingDialog.None)
                    )
                    updateErrorState(SnackbarMessage(
                        message = Res.string.error_deleting_notification,
                    ))
                }
            }

        }
    }
}
