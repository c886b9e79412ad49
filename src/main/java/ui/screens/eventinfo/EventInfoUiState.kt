/*
 * Represents the event info screen as exactly one of four states, where only Loaded and
 * UpgradeRequired carry the event and platform data to render.
 */
package ui.screens.eventinfo

import common.states.EnabledState
import data.publishedevents.models.PublishedEvent
import di.OSPlatform

sealed class EventInfoUiState {

    data object Loading : EventInfoUiState()

    data class Loaded(
        val publishedEvent: PublishedEvent,
        val isAppNotificationsEnabled: EnabledState,
        val osPlatform: OSPlatform,
    ) : EventInfoUiState()

    data class UpgradeRequired(
        val publishedEvent: PublishedEvent,
        val osPlatform: OSPlatform
    ) : EventInfoUiState()

    /**
     * Carries no event or platform data.
     */
    data object Selected: EventInfoUiState()
}
