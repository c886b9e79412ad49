package ui.screens.myevents

import data.myevents.MyEventRepositoryApi
import di.TestKoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.koin.core.Koin
import ui.screens.searchevents.StandInPublishedEvents
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

class MyEventViewModelTest {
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
     * Takes the first EventsLoaded that passes the predicate and skips every other emission, so
     * the cast after withTimeout cannot fail.
     */
    private suspend fun MyEventViewModel.awaitLoaded(predicate: (MyEventUiState.EventsLoaded) -> Boolean) =
        withTimeout(10_000) {
            myEventUiStateFlow.first { it is MyEventUiState.EventsLoaded && predicate(it) }
        } as MyEventUiState.EventsLoaded

    @Test
    fun myEventsAreListedAsCurrentAndPastAndOneCanBeRemoved() = runBlocking {
        // The first event began a day ago and runs three days, so it is under way; the second
        // started 20 days ago and ran two, so it ended about 18 days ago.
        val (current, past) = StandInPublishedEvents.publish(
            StandInPublishedEvents.event("mine-now", "Now Fest", listOf("now"), startInDays = -1, lengthInDays = 3),
            StandInPublishedEvents.event("mine-past", "Past Fest", listOf("past"), startInDays = -20, lengthInDays = 2),
        )
        val repository = koin.get<MyEventRepositoryApi>()
        repository.addToMyEvents(current)
        repository.addToMyEvents(past)
        val viewModel = koin.get<MyEventViewModel>()

        viewModel.loadMyEvents()
        // Waits until the current event is in the list, so the assertions that follow run on a
        // list that already holds it.
        val loaded = viewModel.awaitLoaded { state -> state.currentEvents.any { it.eventId == current.eventId } }
        assertTrue(loaded.pastEvents.any { it.eventId == past.eventId })
        assertTrue(loaded.currentEvents.none { it.eventId == past.eventId })

        // Remove asks first; cancelling keeps the event.
        val toRemove = loaded.currentEvents.single { it.eventId == current.eventId }
        viewModel.removeEventClicked(toRemove)
        // The dialog flow holds the event to remove until it is cancelled or confirmed, and
        // cancelling clears it without removing anything.
        assertEquals(toRemove, viewModel.showDeleteDialogStateFlow.value)
        viewModel.removeEventCancelled()
        assertNull(viewModel.showDeleteDialogStateFlow.value)

        viewModel.removeEventClicked(toRemove)
        viewModel.removeEventConfirmed(toRemove)
        // Confirming clears the dialog at once, but the removal shows up later on the state flow,
        // so a second wait is needed.
        assertNull(viewModel.showDeleteDialogStateFlow.value)
        val afterRemove = viewModel.awaitLoaded { state -> state.currentEvents.none { it.eventId == current.eventId } }
        assertTrue(afterRemove.pastEvents.any { it.eventId == past.eventId })
    }

    @Test
    fun openingOneOfMyEventsMakesItTheActiveEvent() = runBlocking {
        val (event) = StandInPublishedEvents.publish(StandInPublishedEvents.event("mine-open", "Open Fest", listOf("open")))
        koin.get<MyEventRepositoryApi>().addToMyEvents(event)
        val viewModel = koin.get<MyEventViewModel>()
        viewModel.loadMyEvents()
        val loaded = viewModel.awaitLoaded { state -> state.currentEvents.any { it.eventId == event.eventId } }

        viewModel.eventSelected(loaded.currentEvents.single { it.eventId == event.eventId })
        // The settings key is read only after EventSelected is emitted, by which point the
        // selected event's id is expected to be stored.
        withTimeout(10_000) { viewModel.myEventUiStateFlow.first { it is MyEventUiState.EventSelected } }
        assertEquals(event.eventId, koin.get<com.russhwolf.settings.Settings>().getStringOrNull("activeEventSelectedKey"))
    }
}
