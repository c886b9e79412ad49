/*
 * Models the event-notifications screen as a closed set of immutable states, so a `when` over them
 * can be exhaustive. Each variant overrides the three shared properties, so they stay readable
 * from the base type in any state.
 */
package ui.screens.eventnotificationscreen

import common.TimeFormat
import data.messaging.model.NotificationMessage
import org.jetbrains.compose.resources.StringResource
import ui.screens.messageguests.EventLookupData

/**
 * Open so each data subclass can redeclare them as its own constructor properties, which puts them
 * into its equals, hashCode and copy.
 */
sealed class EventNotificationsUiState(
    open val eventLookupData: EventLookupData,
    open val isFromNotification: Boolean,
    open val isForCurrentEvent: Boolean
) {

    /**
     * Carries no notifications; isShowIndicator is its only extra value.
     */
    data class Loading(
        override val eventLookupData: EventLookupData,
        override val isFromNotification: Boolean,
        override val isForCurrentEvent: Boolean,
        val isShowIndicator: Boolean
    ) : EventNotificationsUiState(eventLookupData, isFromNotification, isForCurrentEvent)

    data class NoMessages(
        override val eventLookupData: EventLookupData,
        override val isFromNotification: Boolean,
        override val isForCurrentEvent: Boolean
    ) : EventNotificationsUiState(eventLookupData, isFromNotification, isForCurrentEvent)

    /**
     * The only variant with an isLoadingMore flag alongside its list.
     */
    data class ShowMessageList(
        override val eventLookupData: EventLookupData,
        override val isFromNotification: Boolean,
        override val isForCurrentEvent: Boolean,
        val notifications: List<NotificationMessage>,
        val isLoadingMore: Boolean,
        val timeFormat: TimeFormat
    ) : EventNotificationsUiState(eventLookupData, isFromNotification, isForCurrentEvent)

    /**
     * Keeps the full notifications list beside the selected message.
     */
    data class ShowMessage(
        override val eventLookupData: EventLookupData,
        override val isFromNotification: Boolean,
        override val isForCurrentEvent: Boolean,
        val message: NotificationMessage,
        val notifications: List<NotificationMessage>,
        val timeFormat: TimeFormat
    ) : EventNotificationsUiState(eventLookupData, isFromNotification, isForCurrentEvent)

    /**
     * Pairs a displayable string resource with the caught exception and a list named topicList.
     */
    data class Error(
        override val eventLookupData: EventLookupData,
        override val isFromNotification: Boolean,
        override val isForCurrentEvent: Boolean,
        val errorMessage: StringResource,
        val exception: Exception,
        val topicList: List<NotificationMessage>
    ) : EventNotificationsUiState(eventLookupData, isFromNotification, isForCurrentEvent)
}
