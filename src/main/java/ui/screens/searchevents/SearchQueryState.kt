package ui.screens.searchevents

/**
 * Progress of the event search for the current search query.
 */
sealed class SearchQueryState {
    /**
     * Only the states are defined here; nothing in this file orders the transitions between them.
     */
    data object Typing : SearchQueryState()
    data object Searching : SearchQueryState()
    data object SearchComplete : SearchQueryState()
    data object InitialLoad : SearchQueryState()
}
