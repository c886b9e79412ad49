/*
 * Loads published events from two backends: a JSON list fetched over HTTP, and Firestore queries
 * by account id or search term. Both Firestore methods shape results the same way. A cached empty
 * result becomes DataRetrievalException, any other cached result becomes InvalidCacheReturn, and
 * only server results are mapped to domain models. Other exceptions are logged and wrapped in
 * Failure, while cancellation is logged and rethrown. The class holds no state, so each call
 * receives its client, logger and inputs.
 */
package data.publishedevents

import data.account.DataRetrievalException
import data.account.InvalidCacheReturn
import data.account.ResultOf
import data.publishedevents.models.PublishedEvent
import data.publishedevents.models.PublishedEventNetwork
import dev.gitlive.firebase.firestore.FirebaseFirestore
import di.MultiLogger
import extensions.mapListToDomain
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.HttpResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable

class PublishedEventRemoteSourceShared {

    suspend fun getDefaultPublishedList(
        httpClient: HttpClient,
        source: String,
        logger: MultiLogger
    ): ResultOf<List<PublishedEvent>> {
        val response: HttpResponse = httpClient
            .prepareGet("${System.getProperty("standin.baseUrl")?.let { "$it/$source" } ?: "https://$source.event-listings.example"}/published_event_list.json")
            .execute()
        logger.i("updateDefaultSearchResults R2: Response Headers: ${response.headers}")
        val publishedEvents = response.body<List<PublishedEventNetwork>>()
        logger.i("updateDefaultSearchResults Saving Results From R2")
        // An empty list is thrown, not returned as Failure. With no try here, network and parse
        // errors also propagate, so callers must catch.
        if (publishedEvents.isEmpty()) {
            throw IllegalStateException("Published List on R2 is Empty")
        }
        return ResultOf.Success(result = publishedEvents.mapListToDomain())
    }

    suspend fun getPublishedEvent(
        fireStore: FirebaseFirestore,
        logger: MultiLogger,
        accountId: String
    ): ResultOf<PublishedEvent> {
        return try {
            val response = fireStore
                .collection("published_events")
                .where { "accountId" equalTo accountId }
                .get()
            // Order matters: the empty-and-cached case is tested first, so a cached non-empty
            // result falls to InvalidCacheReturn and only server data is parsed.
            when {
                response.documents.isEmpty() && response.metadata.isFromCache -> ResultOf.Failure(
                    DataRetrievalException()
                )

                response.metadata.isFromCache -> ResultOf.Failure(InvalidCacheReturn())
                else -> {
                    // Only the first matching document is used. No documents, or a document whose
                    // data decodes to null, both yield a "Not Found" Failure.
                    return when (val publishedEventNetwork =
                        response.documents.firstOrNull()?.data(PublishedEventNetwork.serializer().nullable)) {
                        null -> ResultOf.Failure(IllegalStateException("Not Found"))
                        else -> ResultOf.Success(result = publishedEventNetwork.mapToDomain())
                    }
                }
            }
        } catch (cancellationException: CancellationException) {
            // CancellationException is caught before the general Exception handler, which would
            // otherwise swallow it and stop cancellation from propagating.
            logger.e(message = "getPublishedEvent CancellationException", cancellationException)
            throw cancellationException
        } catch (exception: Exception) {
            logger.e(message = "getPublishedEvent", exception)
            ResultOf.Failure(exception)
        }
    }

    suspend fun searchPublishedEvents(
        fireStore: FirebaseFirestore,
        logger: MultiLogger,
        searchQuery: String
    ): ResultOf<List<PublishedEvent>> {
        return try {
            // The term is lowercased and trimmed before an exact array-element match on
            // searchList, so "  Jazz " is queried as "jazz".
            val response = fireStore
                .collection("published_events")
                .where { "searchList" contains searchQuery.lowercase().trim() }
                .get()
            when {
                response.documents.isEmpty() && response.metadata.isFromCache -> ResultOf.Failure(
                    DataRetrievalException()
                )

                response.metadata.isFromCache -> ResultOf.Failure(InvalidCacheReturn())
                else -> {
                    // Every document is decoded as non-null. One document that fails to decode
                    // throws, and the catch below turns the whole search into a Failure.
                    val searchResults =
                        response.documents.map { it.data<PublishedEventNetwork>() }
                    ResultOf.Success(result = searchResults.mapListToDomain())
                }
            }
        } catch (cancellationException: CancellationException) {
            logger.e(message = "searchPublishedEvents CancellationException", cancellationException)
            throw cancellationException
        } catch (exception: Exception) {
            logger.e(message = "searchPublishedEvents", exception)
            ResultOf.Failure(exception)
        }
    }

}
