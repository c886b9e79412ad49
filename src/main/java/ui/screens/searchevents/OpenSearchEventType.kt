package ui.screens.searchevents

/**
 * Represents the way a result was selected from the search view. We need to know if the info view should be opened
 * on open, or the schedule view.
 */
sealed class OpenSearchEventType {
    /** Opens the event info screen for the selected event. */
    data object Info : OpenSearchEventType()
    /** Opens the schedule screen for the selected event. */
    data object Schedule: OpenSearchEventType()
}
