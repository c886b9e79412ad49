/*
 * Declares the suspend operations for keeping notification messages on the device per event, and
 * for remembering per event when the last seen message was sent.
 */
package data.messaging

import data.messaging.model.NotificationMessage
import kotlinx.datetime.LocalDateTime

interface MessagingLocalApi {
    suspend fun addMessage(message: NotificationMessage)
    suspend fun addMessageList(messageList: List<NotificationMessage>)
    suspend fun getMessageList(eventId: String): List<NotificationMessage>
    suspend fun setLastMessageSeen(lastMessage: NotificationMessage)
    /**
     * Returns a timestamp rather than a message, keyed by event.
     */
    suspend fun getLastMessageSeen(eventId: String): LocalDateTime
}
