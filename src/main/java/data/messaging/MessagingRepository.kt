/*
 * Coordinates event notification messages between a local store and a remote service. Sending,
 * resending, deleting and scheduled-notification lookups go only to the remote side, while adding
 * a message and the last-seen marker go only to the local side. getMessageList is the one path
 * that uses both: it emits the stored list first, then may fetch newer messages remotely, save
 * them locally and emit the merged list. The two delete paths turn any non-cancellation exception
 * into ResultOf.Failure instead of throwing.
 */
package data.messaging

import com.russhwolf.settings.Settings
import data.account.ResultOf
import data.account.model.YearData
import data.artist.CurrentVersionState
import data.messaging.model.NotificationMessage
import di.MultiLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.LocalDateTime
import ui.screens.messageguests.EventLookupData

class MessagingRepository(
    private val local: MessagingLocalApi,
    private val remote: MessagingRemoteApi,
    private val logger: MultiLogger,
    private val settings: Settings,
) : MessagingRepositoryApi {

    override suspend fun sendMessage(
        eventLookupData: EventLookupData,
        message: NotificationMessage,
        currentVersionState: CurrentVersionState,
        yearData: YearData
    ) : ResultOf<Unit> {
        // At the moment we don't save notifications to local
        return remote.sendMessage(eventLookupData, message, currentVersionState, yearData)
    }

    override suspend fun deleteAndResendMessage(
        eventLookupData: EventLookupData,
        message: NotificationMessage,
        currentVersionState: CurrentVersionState,
        yearData: YearData
    ): ResultOf<Unit> {
        // At the moment we don't save notifications to local
        return try {
            // Any exception thrown by the remote call is caught below, so callers get a ResultOf
            // rather than an exception.
            remote.deleteAndResendMessage(eventLookupData, message, currentVersionState, yearData)
        } catch (ce: CancellationException) {
            // Caught before the general Exception branch so coroutine cancellation keeps
            // propagating instead of being reported as a Failure.
            throw ce
        } catch (e: Exception) {
            ResultOf.Failure(e)
        }
    }

    override suspend fun addMessage(message: NotificationMessage) {
        local.addMessage(message)
    }

    override suspend fun getScheduledNotificationsFlow(
        accountId: String,
        eventId: String,
    ): Flow<ResultOf<List<NotificationMessage>>> {
        // We do not save these to local storage
        return remote.getScheduledNotificationsFlow(accountId, eventId)
    }

    override suspend fun getMessageList(
        accountId: String,
        eventId: String,
        currentVersionState: CurrentVersionState,
        isCommunityEvent: Boolean
    ): Flow<ResultOf<List<NotificationMessage>>> = flow {
        // Stored messages are emitted at once, so the collector can show them before any network
        // work.
        val localMessages = local.getMessageList(eventId)
        emit(ResultOf.Success(localMessages))

        // Community events stop after the local data and never reach the remote.
        if (isCommunityEvent) {
            emit(ResultOf.Success(localMessages))
            logger.i("Community Events Don't Have Push Notifications Abort Remote Check")
            return@flow
        }

        // The first stored entry is the reference point; an empty store gives null, which skips
        // the fast path and sends null to the remote fetch.
        val lastMessage = localMessages.firstOrNull()

        // Fast-path only if we definitively know last message matches
        if (lastMessage != null && lastMessage.timeSent == currentVersionState.lastMessageSent) {
            logger.i("Notifications up to date - no download required")
            return@flow
        }

        // Fetch messages newer than the last local one
        when (val remoteMessages = remote.getMessageList(accountId, eventId, lastMessage)) {
            is ResultOf.Failure -> {
                // The collector has already received the local Success, so this Failure arrives as
                // a second emission.
                emit(remoteMessages) // propagate failure
                return@flow
            }

            is ResultOf.Success -> {
                // Fetched messages are written locally before merging, so the next call can match
                // the fast path.
                local.addMessageList(remoteMessages.result)
                // Remote messages come first and distinctBy keeps the first occurrence, so for a
                // shared id the remote copy wins: remote [id 2, id 1] plus local [id 1] gives [id
                // 2, remote id 1].
                val combined = buildList {
                    addAll(remoteMessages.result)
                    addAll(localMessages)
                }.distinctBy { it.id }

                emit(ResultOf.Success(combined))

            }
        }
    }

    override suspend fun setLastMessageSeen(lastMessage: NotificationMessage) {
        local.setLastMessageSeen(lastMessage)
    }

    override suspend fun getLastMessageSeen(eventId: String): LocalDateTime? {
        return local.getLastMessageSeen(eventId)
    }

    override suspend fun deleteScheduledMessage(
        accountId: String,
        eventId: String,
        message: NotificationMessage
    ): ResultOf<Unit> {
        return try {
            // Same cancellation and failure handling as deleteAndResendMessage.
            remote.deleteScheduledMessage(accountId, eventId, message)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            ResultOf.Failure(e)
        }
    }

}
