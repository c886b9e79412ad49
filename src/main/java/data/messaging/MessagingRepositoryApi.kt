/*
 * Declares the messaging operations that MessagingRepository implements: sending, resending and
 * deleting notifications, local message bookkeeping and flows of message lists. Calls that change
 * remote state return ResultOf, so callers check Success or Failure rather than catch exceptions.
 */
package data.messaging

import data.account.ResultOf
import data.account.model.YearData
import data.artist.CurrentVersionState
import data.messaging.model.NotificationMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDateTime
import ui.screens.messageguests.EventLookupData

interface MessagingRepositoryApi {

    suspend fun sendMessage(
        eventLookupData: EventLookupData,
        message: NotificationMessage,
        currentVersionState: CurrentVersionState,
        yearData: YearData
    ): ResultOf<Unit>

    suspend fun deleteAndResendMessage(
        eventLookupData: EventLookupData,
        message: NotificationMessage,
        currentVersionState: CurrentVersionState,
        yearData: YearData
    ): ResultOf<Unit>

    suspend fun addMessage(message: NotificationMessage)

    /**
     * The returned flow can emit several values over time, such as cached data followed by an
     * update or a Failure.
     */
    suspend fun getMessageList(
        accountId: String,
        eventId: String,
        currentVersionState: CurrentVersionState,
        isCommunityEvent: Boolean
    ): Flow<ResultOf<List<NotificationMessage>>>

    suspend fun getScheduledNotificationsFlow(
        accountId: String,
        eventId: String
    ): Flow<ResultOf<List<NotificationMessage>>>

    /**
     * MessagingRepository names this parameter lastMessage and passes it straight to the local
     * store.
     */
    suspend fun setLastMessageSeen(first: NotificationMessage)

    /**
     * The result is nullable, so callers must handle an event with no seen time recorded.
     */
    suspend fun getLastMessageSeen(eventId : String): LocalDateTime?
    suspend fun deleteScheduledMessage(accountId: String, eventId : String, message: NotificationMessage) : ResultOf<Unit>
}
