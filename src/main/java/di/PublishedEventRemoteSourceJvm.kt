/*
 * Serves published events on the JVM by handing each call to a newly created
 * PublishedEventRemoteSourceShared. Single lookups and searches pass it the Firestore client and
 * the logger. Default results instead pass the HTTP client, the source string and the logger. Only
 * the default-results call wraps its work in a try and turns any exception into a logged Failure.
 * The other two calls return whatever the shared code gives back.
 */
package di

import com.russhwolf.settings.Settings

import data.account.ResultOf
import data.publishedevents.PublishedEventRemoteApi
import data.publishedevents.PublishedEventRemoteSourceShared
import data.publishedevents.models.PublishedEvent

import dev.gitlive.firebase.firestore.FirebaseFirestore

import io.ktor.client.HttpClient

class PublishedEventRemoteSourceJvm(
    private val fireStore: FirebaseFirestore,
    private val logger: MultiLogger,
    private val settings: Settings,
    private val httpClient: HttpClient,
    private val source: String
): PublishedEventRemoteApi {
    override suspend fun getPublishedEvent(accountId: String): ResultOf<PublishedEvent> {
        // A new shared helper is made on each call, and this class keeps no helper instance
        // between calls.
        val publishedEventRemoteSourceShared = PublishedEventRemoteSourceShared()
        return publishedEventRemoteSourceShared.getPublishedEvent(
            fireStore = fireStore,
            logger = logger,
            accountId = accountId
        )
    }

    override suspend fun searchPublishedEvents(
        searchQuery: String
    ): ResultOf<List<PublishedEvent>> {
        val publishedEventRemoteSourceShared = PublishedEventRemoteSourceShared()
        return publishedEventRemoteSourceShared.searchPublishedEvents(
            fireStore = fireStore,
            logger = logger,
            searchQuery = searchQuery
        )
    }

    override suspend fun updateDefaultSearchResults(): ResultOf<List<PublishedEvent>> {
        return try {
            val publishedEventRemoteSourceShared = PublishedEventRemoteSourceShared()
            publishedEventRemoteSourceShared.getDefaultPublishedList(
                httpClient = httpClient,
                source = source,
                logger = logger
            )
        } catch (exception: Exception){
            // The exception is logged under the method name and then returned as a Failure, so the
            // caller gets a result instead of a thrown exception.
            logger.e("updateDefaultSearchResults", exception)
            ResultOf.Failure(exception)
        }
    }
}
