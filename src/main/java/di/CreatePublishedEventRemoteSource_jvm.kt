/*
 * Builds the JVM published-event remote source, passing the Firestore client, logger, settings,
 * HTTP client and source name straight through in that order.
 */
package di

import com.russhwolf.settings.Settings
import data.publishedevents.PublishedEventRemoteApi
import dev.gitlive.firebase.firestore.FirebaseFirestore
import io.ktor.client.HttpClient

fun createPublishedEventRemoteSource(
    fireStore: FirebaseFirestore,
    logger: MultiLogger,
    settings: Settings,
    httpClient: HttpClient,
    source: String
): PublishedEventRemoteApi {
    return PublishedEventRemoteSourceJvm(fireStore, logger, settings, httpClient, source)
}
