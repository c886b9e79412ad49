/*
 * Sealed set of guest-messaging screen states: the two data-class states each carry a
 * NotificationMessage, while the three object states carry no data.
 */
package ui.screens.messageguests

import data.messaging.model.NotificationMessage

sealed class MessageGuestUiState {
    data object NoPublishedEvent : MessageGuestUiState()
    data object NoEventData : MessageGuestUiState()
    data object ReturnToScheduledMessages : MessageGuestUiState()
    data class MessagingAllowed(val message: NotificationMessage) : MessageGuestUiState()
    data class SendingMessage(val message: NotificationMessage) : MessageGuestUiState()
}
