/*
 * Declares local storage for published events: replace the whole stored list, or read it back.
 */
package data.publishedevents

import data.account.ResultOf
import data.publishedevents.models.PublishedEvent

interface PublishedEventLocalApi {
    suspend fun updatePublishedEvents(newList: List<PublishedEvent>): ResultOf<Unit>
    suspend fun getPublishedEvents(): ResultOf<List<PublishedEvent>>
}
