package ui.screens.searchevents

import data.publishedevents.models.PublishedEvent

/**
 * A search result together with an attribute that tells whether the event is our own event or somebody else's
 * event.
 */
data class SearchedPublishedEvent(
    val publishedEvent: PublishedEvent,
    val isMyEvent: Boolean
)
