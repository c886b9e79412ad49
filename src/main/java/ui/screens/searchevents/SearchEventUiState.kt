/*
 * Models the search screen as exactly one of three states, each carrying the query text so it is
 * kept when moving from one state to another.
 */
package ui.screens.searchevents

import data.publishedevents.models.PublishedEvent
import org.jetbrains.compose.resources.StringResource

sealed class SearchEventUiState(open val searchQuery: String) {
    data class SearchResults(
        override val searchQuery: String = "",
        val searchResult: List<SearchedPublishedEvent> = emptyList(),
        val searchQueryState: SearchQueryState,
    ) : SearchEventUiState(searchQuery)

    /**
     * Keeps the result list alongside the chosen event and how that event should be opened.
     */
    data class SelectedSearchResult(
        override val searchQuery: String = "",
        val searchResult: List<SearchedPublishedEvent> = emptyList(),
        val selectedSearchResult: PublishedEvent,
        val openSearchEventType: OpenSearchEventType
    ) : SearchEventUiState(searchQuery)

    /**
     * Holds a displayable message resource together with the exception behind it.
     */
    data class Error(
        override val searchQuery: String = "",
        val errorMessage: StringResource,
        val exception: Exception
    ) : SearchEventUiState(searchQuery)

}
