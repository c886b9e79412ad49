/*
 * Describes each state the my-events screen can be in: loading, current and past events, no
 * events, an error with a message resource and its cause, or a chosen event.
 */
package ui.screens.myevents

import data.myevents.model.MyEvent
import org.jetbrains.compose.resources.StringResource

sealed class MyEventUiState {
    data object Loading : MyEventUiState()
    data class EventsLoaded(
        val currentEvents: List<MyEvent> = emptyList(),
        val pastEvents: List<MyEvent> = emptyList()
    ) : MyEventUiState()

    data object NoResultsFound : MyEventUiState()
    data class Error(
        val errorMessage: StringResource,
        val exception: Exception
    ) : MyEventUiState()

    data object EventSelected  : MyEventUiState()
}
