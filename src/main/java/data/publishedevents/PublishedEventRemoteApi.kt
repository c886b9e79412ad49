/*
 * Declares remote access to published events: search by query, fetch one by account id, refresh
 * default search results.
 */
package data.publishedevents

import data.account.ResultOf
import data.publishedevents.models.PublishedEvent

interface PublishedEventRemoteApi {
    suspend fun searchPublishedEvents(searchQuery: String): ResultOf<List<PublishedEvent>>
    suspend fun getPublishedEvent(accountId: String): ResultOf<PublishedEvent>
    suspend fun updateDefaultSearchResults(): ResultOf<List<PublishedEvent>>
}
