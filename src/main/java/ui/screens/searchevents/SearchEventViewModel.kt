/*
 * Manages the state of an event search screen, held in one state flow that every public method
 * writes. On creation it shows the saved default results, then refreshes them from the repository
 * and shows them as complete, flagging each event whose id is in the user's own event list. Text
 * shorter than three characters clears the results; longer text shows the caller's results at
 * once, then replaces them with repository results after a one-second debounce. Selecting an event
 * emits a selected state, and the UI calls searchResultSelectedCompleted to return to the results
 * list.
 */
package ui.screens.searchevents

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.russhwolf.settings.Settings

import data.account.ResultOf
import data.myevents.MyEventRepositoryApi
import data.publishedevents.PublishedEventRepositoryApi
import data.publishedevents.models.PublishedEvent

import di.MultiLogger
import di.OSPlatform

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.search_bar_hint_text

class SearchEventViewModel(
    private val publishedRepo: PublishedEventRepositoryApi,
    private val myEventRepo: MyEventRepositoryApi,
    private val settings: Settings,
    private val logger: MultiLogger,
    private val osPlatform: OSPlatform
): ScreenModel {

    /**
     * Stays InitialLoad until init publishes the default results.
     */
    private val _searchEventUiStateFlow = MutableStateFlow<SearchEventUiState>(SearchEventUiState.SearchResults(searchQueryState = SearchQueryState.InitialLoad))
    val searchEventUiStateFlow: StateFlow<SearchEventUiState> = _searchEventUiStateFlow
    /**
     * Event ids of the user's events, filled once in init; until then no event is flagged as the
     * user's.
     */
    private var myEventList: List<String> = emptyList()
    /**
     * The pending debounced search; it is cancelled before any new search or reset, so an older
     * query cannot overwrite newer state.
     */
    private var searchJob: Job? = null
    /**
     * Cached defaults stored with isMyEvent false; init copies them with the real flags only when
     * it publishes them.
     */
    private var defaultSearch: List<SearchedPublishedEvent> = emptyList()

    init {
        logger.i("Search Event View Model Loaded")
        // Runs in order on IO: load saved defaults, load user events, publish saved defaults,
        // refresh, then publish the refreshed list.
        screenModelScope.launch(Dispatchers.IO) {
            defaultSearch = when (val savedResults = publishedRepo.getSavedDefaultSearchResults()) {
                is ResultOf.Failure -> {
                    logger.e("Error Fetching Saved Published Events", savedResults.exception)
                    emptyList()
                }
                is ResultOf.Success -> {
                    if (savedResults.result.isNotEmpty()) savedResults.result.map { SearchedPublishedEvent(it, false) }
                    else emptyList()
                }
            }

            myEventList = when (
                val myEventResult = myEventRepo.getMyEventList()) {
                is ResultOf.Failure -> emptyList()
                is ResultOf.Success -> myEventResult.result.map { it.eventId }
            }

            // Publishing the cached list while still InitialLoad fills the screen before the
            // network refresh finishes.
            if (defaultSearch.isNotEmpty()) {
                _searchEventUiStateFlow.value = SearchEventUiState.SearchResults(
                    searchResult = defaultSearch.map { searchedEvent ->
                        searchedEvent.copy(isMyEvent = myEventList.contains(searchedEvent.publishedEvent.eventId))
                    },
                    searchQueryState = SearchQueryState.InitialLoad
                )
            }

            // A failed or empty refresh keeps the saved list; for example, 5 saved events and an
            // empty refresh still leave those 5.
            defaultSearch = when (val refreshSearch = publishedRepo.updateDefaultSearchResults()) {
                is ResultOf.Failure -> {
                    logger.e("Error Updating Published Events", refreshSearch.exception)
                    defaultSearch
                }
                is ResultOf.Success -> {
                    if (refreshSearch.result.isNotEmpty()) refreshSearch.result.map { SearchedPublishedEvent(it, false) }
                    else defaultSearch
                }
            }

            // While no query has been entered, this moves the state to SearchComplete, even when
            // both the saved and refreshed lists were empty.
            val currentState = _searchEventUiStateFlow.value
            // If the user has already typed, the refreshed list is not shown, so their search is
            // not replaced; defaultSearch still keeps it for resetDefaultSearch.
            if (currentState is SearchEventUiState.SearchResults && currentState.searchQuery.isNullOrEmpty()) {
                _searchEventUiStateFlow.value = SearchEventUiState.SearchResults(
                    searchResult = defaultSearch.map { searchedEvent ->
                        searchedEvent.copy(isMyEvent = myEventList.contains(searchedEvent.publishedEvent.eventId))
                    },
                    searchQueryState = SearchQueryState.SearchComplete
                )
            }
        }
    }

    fun searchTextChanged(searchText: String, searchResults: List<PublishedEvent>) {
        val previousSearchQuery = (_searchEventUiStateFlow.value as? SearchEventUiState.SearchResults)?.searchQuery
        // Re-sending the same text, for example on recomposition, must not restart the debounce.
        if (previousSearchQuery == searchText) {
            logger.i("$searchText text is same query, aborting search")
            return
        }
        // For example, "ab" cancels any pending search and shows Typing with no results, while
        // "abc" goes on to search.
        if (searchText.length < 3) {
            searchJob?.cancel()
            _searchEventUiStateFlow.value = SearchEventUiState.SearchResults(
                searchQuery = searchText,
                searchResult = emptyList(),
                searchQueryState = SearchQueryState.Typing
            )
            return
        }

        // Caller-supplied results are shown at once in the Searching state, flagged against
        // myEventList, until the repository answers.
        _searchEventUiStateFlow.value = SearchEventUiState.SearchResults(
            searchQuery = searchText,
            searchResult = searchResults.map { searchedEvent ->
                SearchedPublishedEvent(searchedEvent, myEventList.contains(searchedEvent.eventId))
            },
            searchQueryState = SearchQueryState.Searching
        )

        searchJob?.cancel()
        // Each new keystroke cancels this job while it waits, so only text that stays unchanged
        // for a full second reaches the repository.
        searchJob = screenModelScope.launch(Dispatchers.IO) {
            // Debounce typing before querying the repository
            delay(1000)
            when (val results = publishedRepo.searchPublishedEvents(searchText)) {
                is ResultOf.Failure -> {
                    logger.e("Error getting published events",results.exception)
                    // The Error state carries the search bar hint string as its message, along
                    // with the repository exception.
                    _searchEventUiStateFlow.value = SearchEventUiState.Error(
                        searchQuery = searchText,
                        errorMessage = Res.string.search_bar_hint_text,
                        exception = results.exception
                    )
                }
                is ResultOf.Success -> {
                    // Both branches end in SearchComplete; an empty result shows an empty
                    // completed list rather than an error.
                    if (results.result.isEmpty()) {
                        _searchEventUiStateFlow.value = SearchEventUiState.SearchResults(
                            searchQuery = searchText,
                            searchResult = emptyList(),
                            searchQueryState = SearchQueryState.SearchComplete
                        )
                    } else {
                        _searchEventUiStateFlow.value = SearchEventUiState.SearchResults(
                            searchQuery = searchText,
                            searchResult = results.result.map { SearchedPublishedEvent(it, myEventList.contains(it.eventId) ) },
                            searchQueryState = SearchQueryState.SearchComplete
                        )
                    }
                }
            }
        }
    }

    /**
     * The keyboard Done action opens the first result, if there is one; Error and
     * SelectedSearchResult states are ignored.
     */
    fun keyboardDonePressed(uiState: SearchEventUiState) {
        when (uiState) {
            is SearchEventUiState.SearchResults -> {
                val searchResults = uiState.searchResult
                if (searchResults.isNotEmpty()) {
                    openEvent(uiState, searchResults.first())
                }
            }
            else -> {
                // ignore
            }
        }
    }

    fun eventSelected(uiState: SearchEventUiState.SearchResults, event: SearchedPublishedEvent) {
        openEvent(uiState, event)
    }

    /**
     * Keeps the query and result list in the selected state so that searchResultSelectedCompleted
     * can restore them.
     */
    private fun openEvent(uiState: SearchEventUiState.SearchResults, event: SearchedPublishedEvent) {
        val openInfoUiState = SearchEventUiState.SelectedSearchResult(
            searchQuery = uiState.searchQuery,
            searchResult = uiState.searchResult,
            selectedSearchResult = event.publishedEvent,
            openSearchEventType = OpenSearchEventType.Info
        )
        // For an event already in the user's list, the active event is set first and only then is
        // the Schedule state emitted; other events open Info.
        screenModelScope.launch {
            // Is this event already in my event list?
            val userEvent = myEventList.firstOrNull { it ==  event.publishedEvent.eventId }
            if (userEvent != null) {
                // Set the active event
                myEventRepo.setActiveEvent(event.publishedEvent)
                // Load my event screen
                _searchEventUiStateFlow.value = openInfoUiState.copy(openSearchEventType = OpenSearchEventType.Schedule)

            } else {
                // Load events info screen
                _searchEventUiStateFlow.value = openInfoUiState
            }

        }

    }

    /**
     * Restores the results with Typing; the query is kept, so sending the same text again is
     * skipped by searchTextChanged.
     */
    fun searchResultSelectedCompleted(uiState: SearchEventUiState.SelectedSearchResult) {
        _searchEventUiStateFlow.value = SearchEventUiState.SearchResults(
            searchQuery = uiState.searchQuery,
            searchResult = uiState.searchResult,
            searchQueryState = SearchQueryState.Typing
        )
    }

    /**
     * Cancelling first stops a pending search from overwriting the defaults; defaultSearch is
     * published with the isMyEvent flags it currently holds.
     */
    fun resetDefaultSearch() {
        searchJob?.cancel()
        _searchEventUiStateFlow.value = SearchEventUiState.SearchResults(
            searchQuery = "",
            searchResult = defaultSearch,
            searchQueryState = SearchQueryState.SearchComplete
        )
    }
}
