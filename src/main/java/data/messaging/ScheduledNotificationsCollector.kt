/*
 * Turns each query snapshot from upstream into one result for the downstream collector. An empty
 * snapshot served from the cache becomes a failure. Any other snapshot is decoded, logged, mapped
 * to domain messages and sorted by send date before it is passed on.
 */
package data.messaging

import data.account.DataRetrievalException
import data.account.ResultOf
import data.messaging.model.NotificationMessage
import data.messaging.model.NotificationMessageNetwork

import dev.gitlive.firebase.firestore.QuerySnapshot
import dev.gitlive.firebase.firestore.ServerTimestampBehavior

import extensions.mapListToDomain

import kotlinx.coroutines.flow.FlowCollector

class ScheduledNotificationsCollector<T>(
    private val downstream: FlowCollector<ResultOf<List<NotificationMessage>>>,
    private val source: MessagingRemoteSource,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Callers must emit only QuerySnapshot values, because T is checked only by this cast.
        val snapshot = value as QuerySnapshot

        // An empty snapshot served from the cache means nothing could be loaded
        val result = if (snapshot.documents.isEmpty() && snapshot.metadata.isFromCache) {
            ResultOf.Failure(DataRetrievalException())
        } else {
            val notificationMessageList = snapshot.documents.map {
                // With server timestamp behaviour NONE, pending server timestamps are not
                // estimated or filled from previous values.
                it.data(
                    NotificationMessageNetwork.serializer(),
                    serverTimestampBehavior = ServerTimestampBehavior.NONE,
                )
            }

            source.logger.i("getScheduledNotificationsFlow: ${notificationMessageList.size} messages loaded.")

            // Mapping comes before sorting, so the comparator works on domain messages and the
            // earliest send date comes first.
            ResultOf.Success(
                result = notificationMessageList
                    .mapListToDomain()
                    .sortedWith(NotificationMessageByFutureSendDate()),
            )
        }

        // Each snapshot yields exactly one emission, whether it is a failure or a success.
        downstream.emit(value = result)
    }
}
