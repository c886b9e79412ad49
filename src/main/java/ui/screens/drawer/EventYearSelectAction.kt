/*
 * Handles a choice in the event-year menu. If the choice is not the account's first event, or the
 * user already has it, it is passed straight to onEventYearChanged. Otherwise it loads the
 * account's published event and opens a join screen that also carries whether notifications are
 * enabled. Progress and load errors are shared with the UI through MutableStates, and the menu's
 * expanded flag is derived from that progress state at the end of each path.
 */
@file:OptIn(org.jetbrains.compose.resources.ExperimentalResourceApi::class)

package ui.screens.drawer

import androidx.compose.runtime.MutableState
import cafe.adriel.voyager.navigator.Navigator
import coil3.PlatformContext
import data.account.ResultOf
import data.account.model.EventReference
import data.myevents.MyEventRepositoryApi
import data.myevents.model.MyEvent
import data.publishedevents.PublishedEventRepositoryApi
import data.publishedevents.models.PublishedEvent
import di.OpenOSSettings
import ui.screens.FestivalDay
import ui.screens.accountoverview.ProcessingState
import ui.screens.eventinfo.JoinEventInfoScreen

/**
 * Each MutableState is shared with the composing UI. The order of accountEventList matters,
 * because only its first element gets the membership and published-event handling below.
 */
class EventYearSelectAction(
    private val accountEventList: List<EventReference>,
    private val event: EventReference,
    private val myEventRepo: MyEventRepositoryApi,
    private val onEventYearChanged: (EventReference) -> Unit,
    private val publishedEventRepo: PublishedEventRepositoryApi,
    private val festivalDay: FestivalDay,
    private val openOSSettings: OpenOSSettings,
    private val platformContext: PlatformContext,
    private val publishedEventProcessingState: MutableState<ProcessingState>,
    private val isShowErrorLoadingPublishedEvents: MutableState<Boolean>,
    private val navigator: Navigator,
    private val expanded: MutableState<Boolean>
) {
    /**
     * Because invoke is an operator, callers run it as action() from a coroutine. Each of the
     * three paths ends by writing expanded.
     */
    suspend operator fun invoke() {
        // The selected event is not the first event of the account
        if (accountEventList.firstOrNull() != event) {

            // Report the newly selected event
            onEventYearChanged(event)

            // Hide the Menu and return
            expanded.value = getPublishedEventProcessingState() is ProcessingState.Processing
            // This path never sets Processing itself. The menu stays open only if another load is
            // already in progress.
            return
        }

        // Check whether the selected event is already among the user's events
        val myEvents = myEventRepo.getMyEventList()
        // A Failure or any non-Success result gives an empty list. The event then counts as not
        // yet joined, and the published-event fetch follows.
        val myEventList = (myEvents as? ResultOf.Success)?.result as List<MyEvent>? ?: emptyList()
        // This matches on eventId alone, while the check at the top compares whole EventReference
        // objects.
        val isEventInList = myEventList.any { myEvent -> myEvent.eventId == event.eventId }
        if (isEventInList) {

            // Report the newly selected event
            onEventYearChanged(event)

            // Hide the Menu and return
            expanded.value = getPublishedEventProcessingState() is ProcessingState.Processing
            return
        }

        // Processing is set before the request, so the menu shows it loading while it runs.
        setPublishedEventProcessingState(ProcessingState.Processing)
        // The lookup is keyed by the festival account's id, not by the selected event.
        val publishedEventResponse = publishedEventRepo.getPublishedEvent(festivalDay.account.accountId)

        when (publishedEventResponse) {
            is ResultOf.Failure -> {
                println("Error Loading Published Event: ${publishedEventResponse.exception}")
                // This raises the flag the UI reads to show a load error. Nothing here sets it
                // back to false.
                setErrorLoadingPublishedEvents(true)
                setPublishedEventProcessingState(ProcessingState.NotProcessing)
            }

            is ResultOf.Success -> {
                // The state is reset before navigating, so the final expanded check reads
                // NotProcessing in both branches and closes the menu.
                setPublishedEventProcessingState(ProcessingState.NotProcessing)
                // The push happens only inside this callback. The cast requires that a successful
                // result holds a PublishedEvent.
                openOSSettings.isNotificationsEnabled(platformContext = platformContext) { notificationsEnabled: Boolean ->
                    navigator.push(
                        JoinEventInfoScreen(
                            publishedEventNavParams = (publishedEventResponse.result as PublishedEvent).mapToNavigationParams(),
                            isNotificationsEnabled = notificationsEnabled
                        )
                    )
                }
            }
        }

        // Regardless of success or failure Hide the event menu
        expanded.value = getPublishedEventProcessingState() is ProcessingState.Processing
    }

    private fun setErrorLoadingPublishedEvents(state: Boolean) = run { isShowErrorLoadingPublishedEvents.value = state }

    private fun setPublishedEventProcessingState(state: ProcessingState) = run { publishedEventProcessingState.value = state }

    private fun getPublishedEventProcessingState(): ProcessingState = publishedEventProcessingState.value
}
