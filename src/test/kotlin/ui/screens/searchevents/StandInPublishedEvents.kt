/*
 * Builds PublishedEventNetwork records for tests and writes them into the published_events
 * collection in a single batch. It returns their domain form, which tests compare against what the
 * view models show. AuthenticationViewModelTest also uses event on its own, mapping the result to
 * the domain form without ever writing it.
 */
package ui.screens.searchevents

import data.publishedevents.models.PublishedEvent
import data.publishedevents.models.PublishedEventNetwork
import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.firestore.firestore
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.plus
import common.TimeProvider

/**
 * Puts published events in the stand-in store the way an organiser's publishing does: a document
 * in published_events, which the stand-in back end also lists in published_event_list.json.
 */
object StandInPublishedEvents {

    /**
     * Derives most fields from eventId and name. For example, event("summer1", "Summer Fest", …)
     * gives accountId "account-summer1", ownerId "owner-summer1" and the search field "summer
     * fest".
     */
    fun event(
        eventId: String,
        name: String,
        searchWords: List<String>,
        versionCode: Long = 2,
        isCommunityEvent: Boolean = false,
        startInDays: Int = 5,
        lengthInDays: Int = 2,
    ): PublishedEventNetwork {
        // Dates are relative to today. With the defaults the event starts 5 days from now and ends
        // 7 days from now (5 + 2), and both are stored as ISO date strings.
        val start = TimeProvider.localDate.plus(DatePeriod(days = startInDays))
        return PublishedEventNetwork(
            accountId = "account-$eventId",
            accountName = name,
            accountNameSearchField = name.lowercase(),
            searchList = searchWords,
            eventId = eventId,
            ownerId = "owner-$eventId",
            startDate = start.toString(),
            endDate = start.plus(DatePeriod(days = lengthInDays)).toString(),
            versionCode = versionCode,
            about = "About $name",
            shortLocation = "Somewhere",
            isCommunityEvent = isCommunityEvent,
        )
    }

    /**
     * All events go into one batch, each keyed by its eventId, so publishing the same id again
     * writes over the same document. The commit finishes before the events are mapped, so the
     * returned events are already in the store.
     */
    suspend fun publish(vararg events: PublishedEventNetwork): List<PublishedEvent> {
        val firestore = Firebase.firestore
        val batch = firestore.batch()
        events.forEach { batch.set(firestore.collection("published_events").document(it.eventId), it) }
        batch.commit()
        return events.map { it.mapToDomain() }
    }
}
