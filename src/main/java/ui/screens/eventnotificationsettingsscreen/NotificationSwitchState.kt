/*
 * Pairs a notification message type with its EnabledState as one immutable value.
 */
package ui.screens.eventnotificationsettingsscreen

import common.states.EnabledState
import data.messaging.model.NotificationMessageTypes

data class NotificationSwitchState(
    val enabledState: EnabledState,
    val type: NotificationMessageTypes
)
