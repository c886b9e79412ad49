/*
 * Reads and writes an event's notification messages in Firestore, under the event's "live"
 * document at accounts/{accountId}/{eventId}/live. Every operation turns ordinary exceptions into
 * ResultOf.Failure, while CancellationException is logged and rethrown. Sends and resends run
 * inside Firestore transactions, and the presence of a futureSendDate picks which transaction
 * helper runs. Reads of the "notifications" subcollection refuse answers served from the local
 * cache. Scheduled messages in "scheduled_notifications" are exposed as a flow of snapshots, each
 * mapped by scheduledNotificationsMapper.
 */
package data.messaging

import common.randomUUID
import data.account.DataRetrievalException
import data.account.InvalidCacheReturn
import data.account.ResultOf
import data.account.model.YearData
import data.artist.CurrentVersionState
import data.messaging.model.NotificationMessage
import data.messaging.model.NotificationMessageNetwork
import dev.gitlive.firebase.firestore.Query
import dev.gitlive.firebase.firestore.QuerySnapshot
import dev.gitlive.firebase.firestore.ServerTimestampBehavior
import dev.gitlive.firebase.firestore.Timestamp
import dev.gitlive.firebase.firestore.FirebaseFirestore
import dev.gitlive.firebase.firestore.fromMilliseconds
import dev.gitlive.firebase.firestore.toMilliseconds
import di.MultiLogger
import extensions.mapListToDomain
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull
import ui.screens.messageguests.EventLookupData
import java.util.concurrent.CancellationException

class MessagingRemoteSource(
    private val fireStore: FirebaseFirestore,
    internal val logger: MultiLogger
) : MessagingRemoteApi {

    override suspend fun sendMessage(
        eventLookupData: EventLookupData,
        notificationMessage: NotificationMessage,
        currentVersionState: CurrentVersionState,
        yearData: YearData
    ): ResultOf<Unit> {
        return try
        {
            // The helpers are handed this live document reference rather than building the path
            // themselves.
            val docRef = fireStore.collection("accounts")
                .document(eventLookupData.accountId)
                .collection(eventLookupData.eventId)
                .document("live")


            // A null futureSendDate means an immediate send and any non-null date means
            // scheduling. Only the immediate path also gets the transaction receiver, the version
            // state, the lookup data and the year data.
            if (notificationMessage.futureSendDate == null) {
                fireStore.runTransaction {
                    sendMessageTransaction(
                        this,
                        docRef,
                        notificationMessage,
                        currentVersionState,
                        eventLookupData,
                        yearData
                    )
                }
            } else {
                fireStore.runTransaction {
                    scheduleMessageTransaction(
                        docRef,
                        notificationMessage
                    )
                }
            }
            // Success is reached only after runTransaction returns, so a transaction that throws
            // ends in the Failure branch below instead.
            ResultOf.Success(Unit)

        } catch (cancellationException: CancellationException) {
            // Rethrowing keeps coroutine cancellation propagating instead of reporting it as an
            // ordinary Failure result; the other methods follow the same pattern.
            logger.e("sendMessage CancellationException", cancellationException)
            throw cancellationException
        } catch (exception: Exception) {
            ResultOf.Failure(exception)
        }
    }

    override suspend fun deleteAndResendMessage(
        eventLookupData: EventLookupData,
        message: NotificationMessage,
        currentVersionState: CurrentVersionState,
        yearData: YearData
    ): ResultOf<Unit> {
        // The copy differs from the original only by a fresh id of the form "NID-" plus a random
        // UUID. Both the original message and the mapped copy are passed to whichever transaction
        // helper runs.
        val updatedDeletedMessage = message.copy(
            id = "NID-${randomUUID()}"
        )
        val deletedMappedMessage = updatedDeletedMessage.mapToFirestore()

        val docRef = fireStore.collection("accounts")
            .document(eventLookupData.accountId)
            .collection(eventLookupData.eventId)
            .document("live")

        return try {
            // A message that still carries a futureSendDate is rescheduled; one without a date
            // goes through the delete-and-resend path as an immediate message.
            if (message.futureSendDate != null)
        {
            logger.i("Rescheduling Scheduled Message")
            // Any exception from this transaction is returned to the caller as a failure result.
            fireStore.runTransaction {
                // Builds a RescheduleMessageTransaction and invokes it directly with the
                // transaction receiver as its argument.
                RescheduleMessageTransaction(docRef, message, deletedMappedMessage)(this)
            }
            ResultOf.Success(Unit)
        } else {
            logger.i("Converting Scheduled Message Into Immediate Message")
            fireStore.runTransaction {
                deleteAndResendMessageTransaction(
                    docRef,
                    message,
                    deletedMappedMessage,
                    currentVersionState,
                    eventLookupData,
                    yearData
                )
            }
            ResultOf.Success(Unit)
        }
        } catch (cancellationException: CancellationException) {
            logger.e("deleteAndResendMessage CancellationException", cancellationException)
            throw cancellationException
        } catch (exception: Exception) {
            ResultOf.Failure(exception)
        }
    }

    override suspend fun getMessageList(
        accountId: String,
        eventId: String,
        lastMessage: NotificationMessage?
    ): ResultOf<List<NotificationMessage>> {
        return try
        {
            val collectionRef = fireStore.collection("accounts")
                .document(accountId)
                .collection(eventId)
                .document("live")
                .collection("notifications")
            // With a lastMessage, only documents whose timeSent is more than one second after that
            // message's timeSent are requested. For example, a last message sent at 10,000 ms
            // yields a query for timeSent after 11,000 ms. Without a lastMessage, the whole
            // collection is read.
            val queryRef: Query = if (lastMessage != null) {
                val newTimeStamp =
                    Timestamp.fromMilliseconds(lastMessage.mapToFirestore().timeSent.toMilliseconds() + 1000)
                println("Notification Looking for messages older than $newTimeStamp")
                collectionRef.where {
                    "timeSent" greaterThan newTimeStamp
                }
            } else collectionRef

            // This is a single fetch, not a listener, so the result reflects one moment.
            val response = queryRef
                .get()

            // Check if message comes from cache or return a cache failure
            if (response.documents.isEmpty() && response.metadata.isFromCache)
                return ResultOf.Failure(DataRetrievalException())
            else if (response.metadata.isFromCache) {
                // A cached answer is refused even when it holds documents, so only answers from
                // the server reach the mapping below.
                return ResultOf.Failure(InvalidCacheReturn())
            }

            // ServerTimestampBehavior.NONE makes timestamps still pending on the server read as
            // null instead of an estimate.
            val messageListNetworkModel = response.documents.map { queryDocumentSnapshot ->
                queryDocumentSnapshot.data<NotificationMessageNetwork>(ServerTimestampBehavior.NONE)
            }
            logger.i("Notification Messages Retrieved: ${messageListNetworkModel.size}")
            messageListNetworkModel.forEachIndexed { index, notificationMessageNetwork ->
                println("Notification Message $index sent at: ${notificationMessageNetwork.timeSent}")
            }
            // After mapping to the domain model, the list is ordered newest first by timeSent.
            val messageList = messageListNetworkModel.mapListToDomain().sortedByDescending { it.timeSent }
            ResultOf.Success(messageList)
        } catch (cancellationException: CancellationException) {
            logger.e("getMessageList CancellationException", cancellationException)
            throw cancellationException
        } catch (exception: Exception) {
            ResultOf.Failure(exception)
        }
    }

    override suspend fun getScheduledNotificationsFlow(
        accountId: String,
        eventId: String
    ): Flow<ResultOf<List<NotificationMessage>>> {
        return try
        {
            // getSnapshots emits a new QuerySnapshot on every change to the collection. The mapper
            // never returns null, so each snapshot yields one ResultOf carrying the full re-sorted
            // list.
            fireStore.collection("accounts")
                .document(accountId)
                .collection(eventId)
                .document("live")
                .collection("scheduled_notifications")
                .getSnapshots()
                .mapNotNull { querySnapshot ->
                    scheduledNotificationsMapper(querySnapshot)
                }
        } catch (cancellationException: CancellationException) {
            logger.e("listenForEventUpdates CancellationException", cancellationException)
            throw cancellationException
        } catch (exception: Exception) {
            logger.e("getScheduledNotificationsFlow FLOW ERROR")
            // The failure is wrapped in a one-item flow, so callers collect the same type whether
            // or not setup succeeded.
            flow {
                emit(ResultOf.Failure(exception))
            }
        }
    }

    override suspend fun deleteScheduledMessage(
        accountId: String,
        eventId: String,
        message: NotificationMessage,
    ): ResultOf<Unit> {
        return try {
        // The transaction performs no reads and only deletes the one scheduled document.
        fireStore.runTransaction {
            val docRef = fireStore.collection("accounts")
                .document(accountId)
                .collection(eventId)
                .document("live")
                .collection("scheduled_notifications")
            // The document id is the message's own id, so a message whose id does not match a
            // stored document has nothing to remove.
            delete(docRef.document(message.id))
        }
        // Success is returned once the transaction completes; exceptions from it are returned as
        // a failure result.
        ResultOf.Success(Unit)
        } catch (cancellationException: CancellationException) {
            logger.e("deleteScheduledMessage CancellationException", cancellationException)
            throw cancellationException
        } catch (exception: Exception) {
            ResultOf.Failure(exception)
        }
    }

    /**
     * Maps one snapshot of the scheduled messages to the list ordered by send date; an empty answer
     * from the cache means nothing could be loaded.
     */
    private fun scheduledNotificationsMapper(snapshot: QuerySnapshot): ResultOf<List<NotificationMessage>> =
        if (snapshot.documents.isEmpty() && snapshot.metadata.isFromCache) {
            ResultOf.Failure(DataRetrievalException())
        } else {
            // Unlike getMessageList, a non-empty snapshot from the cache is accepted here; only an
            // empty cached snapshot is treated as a failure.
            val notificationMessageList = snapshot.documents.map {
                it.data(NotificationMessageNetwork.serializer(), serverTimestampBehavior = ServerTimestampBehavior.NONE)
            }
            logger.i("getScheduledNotificationsFlow: ${notificationMessageList.size} messages loaded.")
            // Ordering comes from the NotificationMessageByFutureSendDate comparator, not from
            // timeSent.
            ResultOf.Success(notificationMessageList.mapListToDomain().sortedWith(NotificationMessageByFutureSendDate()))
        }
}
