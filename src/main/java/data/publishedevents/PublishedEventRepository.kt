/*
 * Serves published events from a remote source and a local store. Search and per-account lookups
 * read the remote side only, while the default search results are fetched remotely, saved locally
 * and later read back from the local store by getSavedDefaultSearchResults.
 */
package data.publishedevents

import com.russhwolf.settings.Settings

import data.account.ResultOf
import ui.screens.accountoverview.cooperativeCatch
import data.publishedevents.models.PublishedEvent

import di.MultiLogger

class PublishedEventRepository(
    private val remote: PublishedEventRemoteApi,
    private val local: PublishedEventLocalApi,
    private val logger: MultiLogger,
    private val settings: Settings,
) : PublishedEventRepositoryApi {
    /**
     * Unlike the other remote calls here, the remote result is returned without a cooperativeCatch
     * wrapper.
     */
    override suspend fun searchPublishedEvents(searchQuery: String): ResultOf<List<PublishedEvent>> {
        return remote.searchPublishedEvents(searchQuery)
    }

    override suspend fun getMyPublishedEvent(): ResultOf<PublishedEvent?> {
        return ResultOf.Success(null)
    }

    override suspend fun getPublishedEvent(accountId: String): ResultOf<PublishedEvent?> =
        cooperativeCatch {
            remote.getPublishedEvent(accountId)
        }

    override suspend fun updateDefaultSearchResults(): ResultOf<List<PublishedEvent>> {
        return cooperativeCatch {
            // A remote Failure is returned as is and leaves the local store unchanged; only a
            // Success overwrites it through updatePublishedEvents.
            when (val remoteEvents = remote.updateDefaultSearchResults()) {
                is ResultOf.Failure -> remoteEvents
                is ResultOf.Success -> {
                    // Save locally
                    local.updatePublishedEvents(remoteEvents.result)
                    // Return updated results
                    ResultOf.Success(remoteEvents.result)
                }
            }
        }
    }

    override suspend fun getSavedDefaultSearchResults(): ResultOf<List<PublishedEvent>> {
        return cooperativeCatch {
            local.getPublishedEvents()
        }
    }
}
