/*
 * Describes what the event notification settings screen can show: loading, the account's topics,
 * push disabled, or an error that still carries the topics.
 */
package ui.screens.eventnotificationsettingsscreen

import common.states.EnabledState
import org.jetbrains.compose.resources.StringResource

sealed class EventNotificationSettingUiState {
    data object Loading : EventNotificationSettingUiState()
    data class ShowTopics(
        val accountName: String,
        val topicList: List<NotificationSwitchState>
    ) : EventNotificationSettingUiState() {
        /**
         * Computed once when the state is built, and true when at least one topic is Enabled, so
         * an empty topic list passes false.
         */
        val notificationEnabledState: EnabledState =
            EnabledState.fromBool(topicList.any { it.enabledState is EnabledState.Enabled })
    }

    data object PushDisabled : EventNotificationSettingUiState()
    data class Error(
        val errorMessage: StringResource,
        val exception: Exception,
        val topicList: List<NotificationSwitchState>
    ) : EventNotificationSettingUiState()
}
