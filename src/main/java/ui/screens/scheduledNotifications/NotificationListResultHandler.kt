package ui.screens.scheduledNotifications

import data.account.ResultOf
import data.messaging.model.NotificationMessage
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.error_generic_message
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.ProcessingState
import ui.screens.accountoverview.SnackbarMessage

/**
 * Flow collector action that handles results from the notification message repository.
 *
 * On success, updates the stored notification list and, if the UI is showing
 * [AccountUiState.ScheduledMessageList], updates it with `isLastAttemptError = false`.
 * On failure, logs the error and updates the UI to show a generic error snackbar.
 *
 * @param viewModel The sub-view model that owns the UI state and reactive flow.
 */
internal class NotificationListResultHandler(
    private val viewModel: ScheduledNotificationsSubViewModel,
) {
    /**
     * Processes a [ResultOf] emitted by the notification reactive flow.
     *
     * @param result The latest load result.
     */
    suspend operator fun invoke(result: ResultOf<List<NotificationMessage>>) {
        viewModel.apply {
            when (result) {
                is ResultOf.Success -> {
                    // The stored list is replaced on every success, even when the UI is on another
                    // screen, so a later failure can still show the last good list.
                    notificationList = result.result
                    val currentUiState = getUiState()
                    // The UI state is changed only while the scheduled message list is shown;
                    // other screens keep their state.
                    if (currentUiState is AccountUiState.ScheduledMessageList) {
                        updateUiState(
                            currentUiState.copy(
                                processingState = ProcessingState.NotProcessing,
                                notificationList = result.result,
                                isLastAttemptError = false,
                            )
                        )
                    }
                }
                is ResultOf.Failure -> {
                    // The error is logged on every failure, but the snackbar and state change
                    // below happen only on the list screen.
                    logger.e("Error Loading Content", result.exception)
                    val currentUiState = getUiState()
                    if (currentUiState is AccountUiState.ScheduledMessageList) {
                        updateErrorState(
                            SnackbarMessage(
                                Res.string.error_generic_message
                            )
                        )
                        // Keeps the previously stored list rather than clearing it, so the user
                        // still sees the last loaded messages alongside isLastAttemptError = true.
                        updateUiState(
                            currentUiState.copy(
                                processingState = ProcessingState.NotProcessing,
                                notificationList = notificationList,
                                isLastAttemptError = true,
                            )
                        )
                    }
                }
            }
        }
    }
}
