/*
 * Turns each result emitted by a message flow into a UI state on the view model, using a running
 * emission count to treat the first and second results differently. A failure reports its
 * exception, whatever its position. The first success shows a loading state, then the list, if it
 * is non-empty, and clears its notifications. The second success settles on either an empty-state
 * screen or the final list, and records its first message as seen. Empty or flagged results hold
 * the collector for 700 ms before the next emission can be handled.
 */
package ui.screens.eventnotificationscreen

import data.account.ResultOf
import data.artist.CurrentVersionState
import data.messaging.model.NotificationMessage
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class LoadSubscriptionsCollector(
    private val viewModel: EventNotificationViewModel,
    private val currentVersionState: CurrentVersionState
) : FlowCollector<ResultOf<List<NotificationMessage>>> {
    /**
     * Count of emissions received, failures included, so a failure in first place makes the next
     * success count as the second.
     */
    private var index = 0
    override suspend fun emit(value: ResultOf<List<NotificationMessage>>) {
        // Post-increment: the first emission gets 0 and the second gets 1, so later emissions
        // match neither the first nor the second-emission branch.
        val currentIndex = index++
        if (currentIndex < 0) {
            throw ArithmeticException("Index overflow has happened")
        }
        when (value) {
            is ResultOf.Failure -> viewModel.showError(value.exception)
            is ResultOf.Success -> {
                //first emission starts in the loading state
                if (currentIndex == 0) {
                    viewModel._eventNotificationUiStateFlow.value =
                        EventNotificationsUiState.Loading(
                            viewModel.eventLookupData,
                            viewModel.isFromNotification,
                            viewModel.isForCurrentEvent,
                            false
                        )
                }
                //on the first emission show any messages, flagging whether the newest is older than the last one sent
                var containsNewMessage = false
                if (currentIndex == 0 && value.result.isNotEmpty()) {
                    // For example, if the first message's timeSent is 100 and lastMessageSent is
                    // 150, the flag is true, the list is shown with it, and the 700 ms wait
                    // follows.
                    containsNewMessage =
                        value.result.first().timeSent < currentVersionState.lastMessageSent
                    viewModel._eventNotificationUiStateFlow.value =
                        EventNotificationsUiState.ShowMessageList(
                            viewModel.eventLookupData,
                            viewModel.isFromNotification,
                            viewModel.isForCurrentEvent,
                            value.result,
                            containsNewMessage,
                            viewModel.timeFormat
                        )
                    viewModel.notifier.clearMessages(
                        viewModel.eventLookupData.eventId,
                        value.result
                    )
                }
                //wait before the next emission when the list is empty or flagged as containing new messages
                if ((value.result.isNotEmpty() && containsNewMessage) || value.result.isEmpty()) {
                    if (value.result.isEmpty()) {
                        viewModel._eventNotificationUiStateFlow.value =
                            EventNotificationsUiState.Loading(
                                viewModel.eventLookupData,
                                viewModel.isFromNotification,
                                viewModel.isForCurrentEvent,
                                true
                            )
                    }
                    // Suspending here delays the collector's return, so the flow's next emission
                    // is not handled until the wait ends.
                    delay(700)
                }
                //second emission shows the final list and marks the newest message as seen
                if (currentIndex == 1) {
                    if (value.result.isEmpty()) {
                        viewModel._eventNotificationUiStateFlow.value =
                            EventNotificationsUiState.NoMessages(
                                viewModel.eventLookupData,
                                viewModel.isFromNotification,
                                viewModel.isForCurrentEvent
                            )
                    } else {
                        viewModel._eventNotificationUiStateFlow.value =
                            EventNotificationsUiState.ShowMessageList(
                                viewModel.eventLookupData,
                                viewModel.isFromNotification,
                                viewModel.isForCurrentEvent,
                                value.result,
                                false,
                                viewModel.timeFormat
                            )
                        // The first element is recorded as seen only here, so a flow that emits
                        // just once never updates it.
                        viewModel.messagingRepo.setLastMessageSeen(value.result.first())
                        viewModel.notifier.clearMessages(
                            viewModel.eventLookupData.eventId,
                            value.result
                        )
                    }
                }
            }
        }
    }
}
