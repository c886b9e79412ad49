package ui.screens.scheduledNotifications

import data.messaging.model.NotificationMessage
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.EventLoadedData
import ui.screens.messageguests.EventLookupData
import ui.screens.messageguests.MessageGuestUiState

/**
 * Defines the public contract for the scheduled notifications subview of the account view model.
 *
 * Exposes notification loading, editing, deletion, and the notification flow job lifecycle.
 */
interface ScheduledNotificationsViewModelSource {
    /** Cancels the notification message flow job and clears the reference. */
    fun resetNotificationFlowJob()

    /**
     * Transitions the UI state to the scheduled notification list for the given event.
     *
     * @param uiState The current event data context from which the event is derived.
     */
    fun openScheduledMessages(uiState: EventLoadedData)

    /**
     * Retries loading scheduled messages after a previous error.
     *
     * @param uiState The event-loaded data context.
     */
    fun tryLoadingScheduledMessagesAgain(uiState: EventLoadedData)

    /**
     * Returns from the message guests screen to the scheduled message list.
     *
     * @param uiState The current message guests context.
     */
    fun returnToScheduledMessages(uiState: AccountUiState.MessageGuests)

    /**
     * Loads a notification's data into [MessageGuestUiState] for editing.
     *
     * @param uiState The scheduled message list context.
     * @param message The notification message to edit.
     */
    fun editMessage(uiState: AccountUiState.ScheduledMessageList, message: NotificationMessage)

    /**
     * Transitions the UI to the delete confirmation for the selected notification.
     *
     * @param accountUiState The current message guests context.
     */
    fun deleteMessage(accountUiState: AccountUiState.MessageGuests)

    /**
     * Cancels the pending deletion.
     *
     * @param accountUiState The current account UI state context.
     */
    fun cancelDelete(accountUiState: AccountUiState.MessageGuests)

    /**
     * Confirms the deletion of the selected notification.
     *
     * @param uiState The current message guest UI state.
     * @param eventLookupData The event lookup data.
     * @param accountUiState The current account UI state.
     */
    fun deleteMessageConfirm(
        uiState: MessageGuestUiState,
        eventLookupData: EventLookupData,
        accountUiState: AccountUiState.MessageGuests,
    )
}
