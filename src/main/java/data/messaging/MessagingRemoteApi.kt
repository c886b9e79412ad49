/*
 * Declares the server-side messaging operations. Each call returns a ResultOf, so success and
 * failure come back as values. Sending and resending take the event lookup, version state and year
 * data alongside the message. Scheduled notifications are exposed as a Flow that emits a new
 * ResultOf list over time rather than a single result.
 */
package data.messaging

import data.account.ResultOf
import data.account.model.YearData
import data.artist.CurrentVersionState
import data.messaging.model.NotificationMessage
import kotlinx.coroutines.flow.Flow
import ui.screens.messageguests.EventLookupData

interface MessagingRemoteApi {

    suspend fun sendMessage(eventLookupData: EventLookupData, notificationMessage: NotificationMessage, currentVersionState: CurrentVersionState, yearData: YearData): ResultOf<Unit>
    suspend fun deleteAndResendMessage(eventLookupData: EventLookupData, message: NotificationMessage, currentVersionState: CurrentVersionState, yearData: YearData): ResultOf<Unit>
    /**
     * lastMessage is nullable, so a caller may pass no reference message.
     */
    suspend fun getMessageList(
        accountId: String,
        eventId: String,
        lastMessage: NotificationMessage?
    ): ResultOf<List<NotificationMessage>>

    suspend fun getScheduledNotificationsFlow(accountId: String, eventId: String): Flow<ResultOf<List<NotificationMessage>>>
    /**
     * Unlike sending, this needs only the account and event ids plus the message.
     */
    suspend fun deleteScheduledMessage(accountId: String, eventId: String, message: NotificationMessage): ResultOf<Unit>
}
