/*
 * Lists the two ways event info is opened: by account and event ids from a QR code, or from a
 * search result's full event.
 */
package ui.screens.eventinfo

import data.publishedevents.models.PublishedEvent

sealed class EventInfoOpenType {
    data class QRCode(
        val accountId: String,
        val eventId: String,
    ) : EventInfoOpenType()

    data class SearchResult(
        val publishedEvent: PublishedEvent
    ) : EventInfoOpenType()
}
