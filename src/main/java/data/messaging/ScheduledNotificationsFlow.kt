/*
 * Adapts a snapshot flow into a flow of notification message results. Each snapshot goes through a
 * collector that decodes, sorts and forwards it.
 */
package data.messaging

import data.account.ResultOf
import data.messaging.model.NotificationMessage

import dev.gitlive.firebase.firestore.QuerySnapshot

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScheduledNotificationsFlow(
    private val upstream: Flow<QuerySnapshot>,
    private val source: MessagingRemoteSource,
) : Flow<ResultOf<List<NotificationMessage>>> {

    override suspend fun collect(
        collector: FlowCollector<ResultOf<List<NotificationMessage>>>,
    ) {
        // Each call to collect starts its own upstream collection with a new collector.
        upstream.collect(
            collector = ScheduledNotificationsCollector(
                downstream = collector,
                source = source,
            ),
        )
    }
}
