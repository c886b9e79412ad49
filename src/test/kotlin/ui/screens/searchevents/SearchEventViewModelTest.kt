/*
 * Tests the search view model against events published into the local store: the default list,
 * search by word, the screen chosen on selection, and when the repository is actually queried.
 * Most tests take the view model from Koin. The last two build it by hand with CountingRepository
 * wrapped around Koin's PublishedEventRepositoryApi, to record which queries reach it. Each test
 * waits, with a timeout, on searchEventUiStateFlow for a SearchResults state that matches a
 * predicate. Koin is started and stopped around every test.
 */
package ui.screens.searchevents

import data.account.ResultOf
import data.myevents.MyEventRepositoryApi
import data.publishedevents.PublishedEventRepositoryApi
import data.publishedevents.models.PublishedEvent
import di.TestKoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.koin.core.Koin
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

class SearchEventViewModelTest {
    private lateinit var koin: Koin

    @BeforeTest
    fun start() {
        koin = TestKoin.start()
    }

    @AfterTest
    fun stop() {
        TestKoin.stop()
    }

    /**
     * Suspends until the flow holds a SearchResults state for which predicate is true, failing
     * after 15 seconds. The cast cannot fail, because first only returns a value that passed the
     * type check.
     */
    private suspend fun SearchEventViewModel.awaitResults(predicate: (SearchEventUiState.SearchResults) -> Boolean) =
        withTimeout(15_000) {
            searchEventUiStateFlow.first { it is SearchEventUiState.SearchResults && predicate(it) }
        } as SearchEventUiState.SearchResults

    @Test
    fun theDefaultListShowsThePublishedEventsAndSearchFindsByWord() = runBlocking {
        val (summer, snowfall) = StandInPublishedEvents.publish(
            StandInPublishedEvents.event("summer1", "Summer Fest", listOf("summer", "fest")),
            StandInPublishedEvents.event("snowfall1", "Snowfall Gathering", listOf("snowfall", "gathering")),
        )
        val viewModel = koin.get<SearchEventViewModel>()

        // The default list may hold other published events too, so only these two ids are counted.
        val defaultList = viewModel.awaitResults { it.searchQueryState == SearchQueryState.SearchComplete }
        val listed = defaultList.searchResult.filter { it.publishedEvent.eventId in setOf(summer.eventId, snowfall.eventId) }
        assertEquals(2, listed.size)
        // Neither event has been joined, so neither is marked as one of the user's own.
        assertTrue(listed.none { it.isMyEvent })

        // The query is capitalised while the stored search words are lower case, yet only the
        // snowfall event comes back.
        viewModel.searchTextChanged("Snowfall", emptyList())
        val found = viewModel.awaitResults { it.searchQuery == "Snowfall" && it.searchQueryState == SearchQueryState.SearchComplete }
        assertEquals(listOf(snowfall.eventId), found.searchResult.map { it.publishedEvent.eventId })
    }

    @Test
    fun selectingAnEventNotJoinedOpensTheJoinScreenAndAJoinedOneOpensTheEvent() = runBlocking {
        val (joined, notJoined) = StandInPublishedEvents.publish(
            StandInPublishedEvents.event("joined1", "Joined Fest", listOf("joined")),
            StandInPublishedEvents.event("other1", "Other Fest", listOf("other")),
        )
        // Joined before the view model is created, so the first list already marks this event as
        // isMyEvent.
        koin.get<MyEventRepositoryApi>().addToMyEvents(joined)
        val viewModel = koin.get<SearchEventViewModel>()
        val results = viewModel.awaitResults { it.searchQueryState == SearchQueryState.SearchComplete }
        assertTrue(results.searchResult.single { it.publishedEvent.eventId == joined.eventId }.isMyEvent)

        // Selecting an event the user has not joined yields a SelectedSearchResult of type Info
        // for that event.
        viewModel.eventSelected(results, results.searchResult.single { it.publishedEvent.eventId == notJoined.eventId })
        val info = withTimeout(5_000) { viewModel.searchEventUiStateFlow.first { it is SearchEventUiState.SelectedSearchResult } }
        assertIs<SearchEventUiState.SelectedSearchResult>(info)
        assertEquals(OpenSearchEventType.Info, info.openSearchEventType)
        assertEquals(notJoined.eventId, info.selectedSearchResult.eventId)

        // Marks the first selection as handled before the second one. The wait that follows also
        // requires the Schedule type, so the earlier Info state cannot satisfy it.
        viewModel.searchResultSelectedCompleted(info)
        viewModel.eventSelected(results, results.searchResult.single { it.publishedEvent.eventId == joined.eventId })
        val schedule = withTimeout(5_000) {
            viewModel.searchEventUiStateFlow.first {
                it is SearchEventUiState.SelectedSearchResult && it.openSearchEventType == OpenSearchEventType.Schedule
            }
        } as SearchEventUiState.SelectedSearchResult
        assertEquals(joined.eventId, schedule.selectedSearchResult.eventId)
    }

    /** Counts the searches that reach the repository; everything else goes to the program's one. */
    private class CountingRepository(private val real: PublishedEventRepositoryApi) : PublishedEventRepositoryApi by real {
        /**
         * Every query passed down, in the order it arrived.
         */
        val searches = mutableListOf<String>()
        /**
         * The only overridden method; every other call goes straight to real through delegation.
         */
        override suspend fun searchPublishedEvents(searchQuery: String): ResultOf<List<PublishedEvent>> {
            searches += searchQuery
            return real.searchPublishedEvents(searchQuery)
        }
    }

    /**
     * Builds the view model by hand so that it uses the counting repository while every other
     * dependency comes from Koin; the count then covers this view model alone.
     */
    private fun countingViewModel(): Pair<SearchEventViewModel, CountingRepository> {
        val repository = CountingRepository(koin.get())
        val viewModel = SearchEventViewModel(
            publishedRepo = repository,
            myEventRepo = koin.get(),
            settings = koin.get(),
            logger = koin.get(),
            osPlatform = koin.get(),
        )
        return viewModel to repository
    }

    @Test
    fun textShorterThanThreeCharactersIsNotSearched() = runBlocking {
        val (viewModel, repository) = countingViewModel()
        // Waits for the first list to finish, so that load has settled before any text is typed.
        viewModel.awaitResults { it.searchQueryState == SearchQueryState.SearchComplete }

        // Two characters: the state turns Typing with no results, and no search is started.
        viewModel.searchTextChanged("fr", emptyList())
        val typing = viewModel.awaitResults { it.searchQuery == "fr" }
        assertEquals(SearchQueryState.Typing, typing.searchQueryState)
        assertTrue(typing.searchResult.isEmpty())
        // Waits 1.5 seconds, longer than the one-second window the next test relies on. Any
        // delayed search would have reached the repository by now, and the state must be
        // unchanged.
        delay(1_500)
        assertTrue(repository.searches.isEmpty())
        assertEquals(typing, viewModel.searchEventUiStateFlow.value)
    }

    @Test
    fun onlyTheLastTextTypedWithinASecondIsSearched() = runBlocking {
        StandInPublishedEvents.publish(StandInPublishedEvents.event("frostbite1", "Frostbite Nights", listOf("frostbite")))
        val (viewModel, repository) = countingViewModel()
        viewModel.awaitResults { it.searchQueryState == SearchQueryState.SearchComplete }

        // Three characters are enough, so the state becomes Searching at once; it is read without
        // waiting.
        viewModel.searchTextChanged("fro", emptyList())
        assertEquals(SearchQueryState.Searching, (viewModel.searchEventUiStateFlow.value as SearchEventUiState.SearchResults).searchQueryState)
        // The second text comes 300 ms later, inside the one-second window. Only "frostbite"
        // reaches the repository, and "fro" is never searched.
        delay(300)
        viewModel.searchTextChanged("frostbite", emptyList())
        val done = viewModel.awaitResults { it.searchQueryState == SearchQueryState.SearchComplete && it.searchQuery == "frostbite" }
        assertEquals(listOf("frostbite"), repository.searches)
        assertEquals(listOf("frostbite1"), done.searchResult.map { it.publishedEvent.eventId })
    }
}
