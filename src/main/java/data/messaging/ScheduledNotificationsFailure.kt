/*
 * Wraps an exception in a failure result and emits it to a collector of notification message
 * lists.
 */
package data.messaging

import data.account.ResultOf
import data.messaging.model.NotificationMessage

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ResultOf<List<NotificationMessage>>>.emitScheduledNotificationsFailure(
    exception: Exception,
) {
    return emit(
        value = ResultOf.Failure(
            exception = exception,
        ),
    )
}
