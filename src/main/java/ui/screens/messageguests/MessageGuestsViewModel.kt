/*
 * Drives a guest-messaging screen by holding the message being edited and a pending snackbar in
 * two state flows that the UI observes. The editor callbacks replace the editable state with a
 * modified copy of the message they are given. Sending runs in the background: it switches to a
 * sending state, fetches the live version state, then either sends a new message or deletes and
 * resends an existing one. Depending on the outcome it shows a snackbar and a blank message,
 * returns to the scheduled list, or restores the edited message with an error snackbar.
 */
package ui.screens.messageguests

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import common.TimeProvider

import data.account.ResultOf
import data.artist.ArtistRepositoryApi
import data.artist.CurrentVersionState
import data.messaging.MessagingRepositoryApi
import data.messaging.model.NotificationMessage
import data.messaging.model.NotificationMessageTypes

import di.ContentSource
import di.MultiLogger

import extensions.toInstantUTC

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.message_scheduled_successfully_snackbar_message
import myapplication.shared.generated.resources.message_sent_successfully_snackbar_message
import myapplication.shared.generated.resources.message_sent_with_error_snackbar_message_code_1
import myapplication.shared.generated.resources.message_sent_with_error_snackbar_message_code_2

import org.jetbrains.compose.resources.StringResource

import ui.screens.accountoverview.AccountUiState

class MessageGuestsViewModel(
    private val messagingRepo: MessagingRepositoryApi,
    private val artistRepo: ArtistRepositoryApi,
    private val logger: MultiLogger,
) : ScreenModel {

    /**
     * Holds the one pending snackbar, or null when none is showing; it stays set until
     * clearSnackBar is called.
     */
    private val _showSnackBarMessage = MutableStateFlow<SnackBarMessage?>(null)
    val showSnackBarMessage: StateFlow<SnackBarMessage?> = _showSnackBarMessage

    /**
     * Starts as NoEventData, which setFirstMessageAndResetIfNewKey treats as needing a first
     * message.
     */
    private val _messagingEventUiStateFlow =
        MutableStateFlow<MessageGuestUiState>(MessageGuestUiState.NoEventData)
    val messagingEventUiStateFlow: StateFlow<MessageGuestUiState> = _messagingEventUiStateFlow

    /**
     * Last key given to setFirstMessageAndResetIfNewKey; a different key causes the editor to
     * reset.
     */
    private var resetKey = ""

    /**
     * Builds a blank General message for the event, stamped with the current UTC time; TimeZone.of
     * throws if zoneId is not a valid zone id.
     */
    private fun getNewMessage(eventLookupData: EventLookupData) = NotificationMessage(
        name = eventLookupData.name,
        accountId = eventLookupData.accountId,
        eventId = eventLookupData.eventId,
        selectedMessageType = NotificationMessageTypes.General,
        timeSent = TimeProvider.getTime(TimeZone.UTC),
        zoneId = TimeZone.of(eventLookupData.zoneId)
    )

    fun sendMessage(
        uiState: MessageGuestUiState.MessagingAllowed,
        eventLookupData: EventLookupData,
        accountUiState: AccountUiState.MessageGuests
    ) {
        // The sending state is published before any network work so the UI can show progress while
        // keeping the message text.
        screenModelScope.launch(Dispatchers.IO) {
            _messagingEventUiStateFlow.value = MessageGuestUiState.SendingMessage(uiState.message)
            // The live version state must load before the message can go out; if it fails, the
            // edit is restored with the code-2 error snackbar.
            when (val versionState = artistRepo.getRemoteCurrentVersionState(
                ContentSource.Live,
                eventLookupData.accountId,
                eventLookupData.eventId
            )) {

                is ResultOf.Failure -> {
                    logger.e("sendMessage version state error", versionState.exception)
                    showErrorAndReturnToMessage(
                        Res.string.message_sent_with_error_snackbar_message_code_2,
                        uiState,
                    )
                }

                is ResultOf.Success -> {
                    sendMessage(
                        uiState,
                        versionState.result,
                        eventLookupData,
                        accountUiState,
                    )
                }
            }

        }
    }

    /**
     * Chooses between sending a new message and replacing an existing one, then maps the result to
     * snackbar and screen state.
     */
    private suspend fun sendMessage(
        uiState: MessageGuestUiState.MessagingAllowed,
        currentVersionState: CurrentVersionState,
        eventLookupData: EventLookupData,
        accountUiState: AccountUiState.MessageGuests
    ) {
        val existingMessage = accountUiState.message

        // The stored send date is turned into an instant and back into local time in the edited
        // message's zone, so it compares like-for-like with the editor's LocalDateTime.
        val existingFutureSendDate = existingMessage?.futureSendDate?.toInstantUTC()?.run {
            toLocalDateTime(uiState.message.zoneId)
        }

        // Replaces the message only when one exists and its send date changed. Example: stored
        // 10:00, edited to 12:00, so delete and resend. Stored 10:00, still 10:00, so plain send.
        // Stored with no date and now given one also counts as changed.
        val result = if (
            existingMessage != null &&
            existingFutureSendDate != uiState.message.futureSendDate
        ) {
            messagingRepo.deleteAndResendMessage(
                eventLookupData = eventLookupData,
                message = uiState.message.copy(timeSent = TimeProvider.getTime(TimeZone.UTC)),
                currentVersionState = currentVersionState,
                yearData = accountUiState.yearData
            )
        } else {
            messagingRepo.sendMessage(
                eventLookupData = eventLookupData,
                message = uiState.message.copy(timeSent = TimeProvider.getTime(TimeZone.UTC)),
                currentVersionState = currentVersionState,
                yearData = accountUiState.yearData
            )
        }

        when (result) {
            is ResultOf.Failure -> {
                logger.e(message = "sendMessage Error", exception = result.exception)
                // On failure, the code-1 snackbar is shown and the user's edits are kept for a
                // retry.
                showErrorAndReturnToMessage(
                    Res.string.message_sent_with_error_snackbar_message_code_1,
                    uiState
                )
            }

            is ResultOf.Success -> {
                logger.i("Send Message Success")
                // A null stored date means no scheduled message was being edited: confirm with
                // "sent" or "scheduled" and open a blank message. Otherwise go back to the
                // scheduled list with no snackbar.
                if (existingFutureSendDate == null) {
                    _showSnackBarMessage.value =
                        SnackBarMessage(
                            if (uiState.message.futureSendDate == null) Res.string.message_sent_successfully_snackbar_message
                            else Res.string.message_scheduled_successfully_snackbar_message
                        )
                    showNewMessage(eventLookupData)
                } else {
                    returnToScheduledMessages()
                }
            }
        }
    }

    private fun showNewMessage(eventLookupData: EventLookupData) {
        _messagingEventUiStateFlow.value =
            MessageGuestUiState.MessagingAllowed(
                getNewMessage(eventLookupData)
            )
    }

    private fun returnToScheduledMessages() {
        _messagingEventUiStateFlow.value = MessageGuestUiState.ReturnToScheduledMessages
    }

    /**
     * Restoring the same MessagingAllowed state brings the editor back with every unsent change
     * intact.
     */
    private fun showErrorAndReturnToMessage(
        message: StringResource,
        uiState: MessageGuestUiState.MessagingAllowed
    ) {
        _showSnackBarMessage.value =
            SnackBarMessage(
                message = message
            )
        _messagingEventUiStateFlow.value = uiState
    }

    /**
     * Each editor callback rebuilds state from the message it is given, so callers must pass the
     * current message or earlier edits are lost.
     */
    fun messageTypeChanged(message: NotificationMessage, messageType: NotificationMessageTypes) {
        _messagingEventUiStateFlow.value =
            MessageGuestUiState.MessagingAllowed(
                message = message.copy(
                    selectedMessageType = messageType
                )
            )
    }

    fun messageDateChanged(message: NotificationMessage, futureSendDate: LocalDateTime?) {
        _messagingEventUiStateFlow.value =
            MessageGuestUiState.MessagingAllowed(
                message = message.copy(
                    futureSendDate = futureSendDate
                )
            )
    }

    fun subjectChanged(message: NotificationMessage, subject: String) {
        _messagingEventUiStateFlow.value =
            MessageGuestUiState.MessagingAllowed(
                message = message.copy(
                    subject = subject
                )
            )
    }

    fun bodyChanged(message: NotificationMessage, body: String) {
        _messagingEventUiStateFlow.value =
            MessageGuestUiState.MessagingAllowed(
                message = message.copy(
                    body = body
                )
            )
    }

    fun additionalContentChanged(message: NotificationMessage, additionalContent: String) {
        _messagingEventUiStateFlow.value =
            MessageGuestUiState.MessagingAllowed(
                message = message.copy(
                    additionalContent = additionalContent
                )
            )
    }

    /**
     * Called once the UI has shown the snackbar, so the same message is not shown again.
     */
    fun clearSnackBar() {
        _showSnackBarMessage.value = null
    }

    /**
     * Sets the first message only when nothing is loaded yet or the key changed. A given message
     * is used only if it has a send date, converted into its own zone. Otherwise a blank message
     * is created.
     */
    fun setFirstMessageAndResetIfNewKey(
        key: String,
        eventLookupData: EventLookupData,
        notificationMessage: NotificationMessage?
    ) {
        val currentUiState = _messagingEventUiStateFlow.value
        val futureMessageDate = notificationMessage?.futureSendDate

        val existingMessageUiState =
            if (notificationMessage == null || futureMessageDate == null) null
            else MessageGuestUiState.MessagingAllowed(
                notificationMessage.copy(
                    futureSendDate = futureMessageDate.toInstantUTC().run {
                        toLocalDateTime(notificationMessage.zoneId)
                    })
            )
        // With the same key and loaded state, nothing changes, so repeated calls keep the user's
        // edits.
        if (currentUiState is MessageGuestUiState.NoEventData || resetKey != key) {
            _messagingEventUiStateFlow.value = existingMessageUiState ?: MessageGuestUiState.MessagingAllowed(
                getNewMessage(eventLookupData)
            )
        }
        // Updated on every call, so only the first call with a new key resets.
        resetKey = key
    }

    /**
     * Adds no cleanup beyond the default.
     */
    override fun onDispose() {
        super.onDispose()
    }
}
