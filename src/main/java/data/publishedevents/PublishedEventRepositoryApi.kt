package data.publishedevents

import data.account.ResultOf
import data.publishedevents.models.PublishedEvent

/**
 * Results come back wrapped in ResultOf. updateDefaultSearchResults is the only method here that
 * writes locally, and getSavedDefaultSearchResults returns whatever it last saved.
 */
interface PublishedEventRepositoryApi {
    /**
     * Gets all published events matching the search query
     */
    suspend fun searchPublishedEvents(searchQuery: String): ResultOf<List<PublishedEvent>>

    /**
     * Gets the published event for the currently logged-in user
     */
    suspend fun getMyPublishedEvent(): ResultOf<PublishedEvent?>

    /**
     * Gets the published event associated with the given account ID
     */
    suspend fun getPublishedEvent(accountId: String): ResultOf<PublishedEvent?>

    /**
     * Fetches the default search results remotely and saves them locally
     */
    suspend fun updateDefaultSearchResults(): ResultOf<List<PublishedEvent>>

    /**
     * Gets the locally saved default search results
     */
    suspend fun getSavedDefaultSearchResults(): ResultOf<List<PublishedEvent>>
}
