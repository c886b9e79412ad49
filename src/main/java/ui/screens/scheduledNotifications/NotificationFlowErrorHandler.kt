package ui.screens.scheduledNotifications

import data.account.ResultOf
import data.messaging.model.NotificationMessage
import kotlinx.coroutines.flow.FlowCollector

/**
 * Exception handler for notification message flow operations.
 *
 * Cancels and clears the notification flow job, then rethrows the exception unless its
 * message contains PERMISSION_DENIED; in that case the exception is suppressed.
 *
 * @param viewModel Used to access and clear [ScheduledNotificationsSubViewModel.notificationFlowJob].
 */
internal class NotificationFlowErrorHandler(
    private val viewModel: ScheduledNotificationsSubViewModel,
) {
    /**
     * Handles an exception thrown during notification flow collection.
     *
     * @param collector The flow collector (unused; present to match the lambda signature).
     * @param exception The caught exception.
     */
    suspend operator fun invoke(collector: FlowCollector<ResultOf<List<NotificationMessage>>>, exception: Throwable) {
        // The job is cancelled and cleared before the rethrow, so a failing flow never leaves a
        // live job behind, whether or not the exception is suppressed.
        viewModel.notificationFlowJob?.cancel()
        viewModel.notificationFlowJob = null

        val message = exception.message
        // A null message counts as not permission-denied, so the exception is rethrown; only a
        // message containing PERMISSION_DENIED is swallowed.
        if (message == null || !message.contains("PERMISSION_DENIED")) {
            throw exception
        }

        // Permission denied: suppress — the job has been cancelled above.
    }
}
