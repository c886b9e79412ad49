/*
 * Exposes the repository's default search results refresh as a suspending call on the instance.
 */
package unnamed

import data.publishedevents.PublishedEventRepositoryApi

class DefaultSearchResultsUpdater(private val publishedEventRepo : PublishedEventRepositoryApi) {

    suspend operator fun invoke() {
        publishedEventRepo.updateDefaultSearchResults()
    }
}
