/*
 * Drives the my-events screen. It loads the user's saved events, sorts them and publishes the
 * result as one UI state, and it also handles selecting an event and removing one in two steps.
 * Each repository call runs in a coroutine on the IO dispatcher within the screen model's scope,
 * and its outcome replaces the value of the state flow that the screen observes. A second flow
 * holds the event that is waiting for delete confirmation; a request sets it, and cancelling or
 * confirming clears it. A confirmed removal first unsubscribes from the event's notifications,
 * then removes the event, and only then reloads the list through the same load path.
 */
package ui.screens.myevents

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import common.TimeProvider
import common.analytics.AnalyticsLogger
import data.account.ResultOf
import data.myevents.MyEventRepositoryApi
import data.myevents.model.MyEvent
import data.subscriptiontopics.SubscriptionTopicsRepositoryApi
import di.MultiLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.event_search_error_message
import myapplication.shared.generated.resources.my_events_error_removing_event
import myapplication.shared.generated.resources.my_events_error_unsubscribing_message

class MyEventViewModel(
    private val myEventsRepo: MyEventRepositoryApi,
    private val subscriptionTopicsRepo: SubscriptionTopicsRepositoryApi,
    private val logger: MultiLogger,
    private val analytics: AnalyticsLogger
) : ScreenModel {

    /**
     * Starts as Loading so the screen can show progress before the first load ends; each later
     * call overwrites it with the newest outcome.
     */
    private val _myEventUiStateFlow = MutableStateFlow<MyEventUiState>(MyEventUiState.Loading)
    val myEventUiStateFlow: StateFlow<MyEventUiState> = _myEventUiStateFlow


    /**
     * A non-null value means the delete dialog should show for that event, and null hides it.
     */
    private val _showDeleteDialogStateFlow = MutableStateFlow<MyEvent?>(null)
    val showDeleteDialogStateFlow: StateFlow<MyEvent?> = _showDeleteDialogStateFlow

    init {
        logger.i("MyEventViewModel Loaded")
    }

    fun loadMyEvents() {

        screenModelScope.launch(Dispatchers.IO) {
            val eventListResult = myEventsRepo.getMyEventList() // Get the new ResultOf object

            // Any failure maps to the search error message. A successful but empty result becomes
            // NoResultsFound rather than EventsLoaded with two empty lists.
            _myEventUiStateFlow.value = when (eventListResult) {
                is ResultOf.Failure -> {
                    MyEventUiState.Error(Res.string.event_search_error_message, eventListResult.exception)
                }

                is ResultOf.Success -> {
                    // Now do the logic for the success case
                    if (eventListResult.result.isEmpty()) {
                        MyEventUiState.NoResultsFound
                    } else {
                        // Newest first, split into events that have not ended yet and past events
                        val groupedEvents = eventListResult.result
                            .sortedByDescending { it.startDate }
                            .groupBy { it.endDate >= TimeProvider.localDate }

                        // groupBy creates no key for an empty group, so orEmpty turns a missing
                        // group into an empty list. For example, an event ending today stays
                        // current, while one that ended yesterday goes to past. Both lists keep
                        // the newest-start-first order.
                        val current = groupedEvents[true].orEmpty()
                        val past = groupedEvents[false].orEmpty()
                        MyEventUiState.EventsLoaded(current, past)
                    }
                }
            }
        }
    }

    fun eventSelected(myEvent: MyEvent) {
        screenModelScope.launch(Dispatchers.IO) {
            myEventsRepo.setActiveEvent(myEvent)
            // This is set only after the active event has been stored, so the screen reacts to
            // EventSelected once the repository already holds it.
            _myEventUiStateFlow.value = MyEventUiState.EventSelected
        }
    }

    fun removeEventClicked(event: MyEvent) {
        _showDeleteDialogStateFlow.value = event
    }

    fun removeEventCancelled() {
        _showDeleteDialogStateFlow.value = null
    }

    fun removeEventConfirmed(event: MyEvent) {
        // Cleared before the coroutine starts, so the dialog closes at once whatever the outcome.
        _showDeleteDialogStateFlow.value = null // Hide the dialog

        screenModelScope.launch(Dispatchers.IO) {
            // Step 1: Try to unsubscribe from notifications.
            val unsubscribeResult = subscriptionTopicsRepo.unSubscribeFromEvent(event)

            // Step 2: Check the result of the unsubscribe operation.
            when (unsubscribeResult) {
                is ResultOf.Failure -> {
                    // If unsubscribing failed, show an error and stop.
                    _myEventUiStateFlow.value = MyEventUiState.Error(
                        Res.string.my_events_error_unsubscribing_message,
                        unsubscribeResult.exception
                    )
                    // Skips the removal, so an event whose unsubscribe failed stays in the list
                    // and in the repository.
                    return@launch
                }

                is ResultOf.Success -> {
                    // If unsubscribing was successful, proceed to remove the event.
                    val removeResult = myEventsRepo.removeEvent(event)

                    when (removeResult) {
                        is ResultOf.Failure -> {
                            // If removing the event failed, show an error.
                            _myEventUiStateFlow.value = MyEventUiState.Error(
                                Res.string.my_events_error_removing_event,
                                removeResult.exception
                            )
                        }

                        is ResultOf.Success -> {
                            // Logged only after both steps succeed, so a removal that failed part
                            // way is never recorded.
                            analytics.logEventRemoved(event)
                            // Only if BOTH operations were successful do we reload the list.
                            loadMyEvents()
                        }
                    }
                }
            }
        }
    }

    override fun onDispose() {
        super.onDispose()
    }
}
