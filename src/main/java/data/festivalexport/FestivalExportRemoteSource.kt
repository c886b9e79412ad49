/*
 * Fetches an event's festival export as JSON over HTTP and turns it into either an artist list or
 * year data. Both public getters go through getFestivalExport. It reuses the one cached export
 * only while that export's artist and year-data versions equal those in the given
 * CurrentVersionState. Otherwise it calls fetchWithRetry and replaces the cache. On a version
 * mismatch, fetchWithRetry waits for the CDN cache to purge, requests once more, and throws
 * R2CacheFailure if the versions still differ.
 */
package data.festivalexport

import data.account.ResultOf
import data.account.model.YearData
import data.artist.CurrentVersionState
import data.artist.model.Artist
import data.webexport.FestivalExport

import di.MultiLogger

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get

import kotlinx.coroutines.delay

class FestivalExportRemoteSource(
    val client: HttpClient,
    val logger: MultiLogger,
    val source: String,
) {

    @Volatile
    private var cachedFestivalExport: FestivalExport? = null

    /**
     * Milliseconds to wait between the first request and the single retry.
     */
    private val cloudFlareCachePurgeDelay: Long = 5000

    suspend fun getArtistList(
        callSite: String,
        eventId: String,
        currentVersionState: CurrentVersionState
    ): ResultOf<List<Artist>> {
        val festivalExport = getFestivalExport(callSite, eventId, currentVersionState)
        // A failure is returned as is, and only a success is mapped to the artist list.
        return when (festivalExport) {
            is ResultOf.Failure -> {
                festivalExport
            }

            is ResultOf.Success -> {
                ResultOf.Success(festivalExport.result.toArtistList())
            }
        }
    }

    suspend fun getYearData(
        callSite: String,
        eventId: String,
        currentVersionState: CurrentVersionState
    ): ResultOf<YearData> {
        val festivalExport = getFestivalExport(callSite, eventId, currentVersionState)
        return when (festivalExport) {
            is ResultOf.Failure -> {
                festivalExport
            }

            is ResultOf.Success -> {
                ResultOf.Success(festivalExport.result.toYearData())
            }
        }
    }

    private suspend fun getFestivalExport(
        callSite: String,
        eventId: String,
        currentVersionState: CurrentVersionState
    ): ResultOf<FestivalExport> {
        logger.i("$callSite R2: Current Version Year: ${currentVersionState.yearDataVersion}  Current Version Artist: ${currentVersionState.artistVersion}")
        val cachedExport = cachedFestivalExport
        // The cache is used only when both versions match. For example, a cached export with
        // artist 7 and year 3, checked against a state of 7 and 4, forces a new fetch.
        if (cachedExport != null) {
            val isSynced = cachedExport.isSynced(currentVersionState)
            if (isSynced) {
                logger.i("$callSite R2: versions match returning existing result")
                return ResultOf.Success(cachedExport)
            }
        }
        val festivalExport = fetchWithRetry(callSite, eventId, currentVersionState)
        // The fetched export replaces any stale cached one, so the next call with the same
        // versions returns it without a request.
        cachedFestivalExport = festivalExport
        logger.i("$callSite R2: Complete")
        return ResultOf.Success(festivalExport)
    }

    /**
     * Both stored versions are converted to Long before comparing with the state, and both must be
     * equal.
     */
    private fun FestivalExport.isSynced(currentVersionState: CurrentVersionState) =
        this.artistVersion.toLong() == currentVersionState.artistVersion && this.yearDataVersion.toLong() == currentVersionState.yearDataVersion

    private suspend fun fetchWithRetry(
        callSite: String,
        eventId: String,
        currentVersionState: CurrentVersionState
    ): FestivalExport {
        // When the base URL system property is set, the URL is that value plus the source path.
        // Otherwise the host is built from source, and the event id names the JSON file.
        val url = "${System.getProperty("standin.baseUrl")?.let { "$it/$source" } ?: "https://$source.festival-data.example"}/$eventId.json"
        val response = client.get(url)

        logger.i("$callSite R2: Response Headers: ${response.headers}")
        val festivalExport = response.body<FestivalExport>()
        if (festivalExport.isSynced(currentVersionState)) {
            return festivalExport
        }
        logger.e("$callSite R2: Mismatch on versions cache status: ${response.headers["cf-cache-status"]} CVS: ${currentVersionState.yearDataVersion}_${currentVersionState.artistVersion} R2: ${festivalExport.yearDataVersion}_${festivalExport.artistVersion}, waiting 5 seconds for cache invalidation")
        // Give the CDN cache time to purge before fetching once more
        delay(cloudFlareCachePurgeDelay)

        val responseRetry = client.get(url)
        val festivalRetryExport = responseRetry.body<FestivalExport>()
        // Only one retry is made. A second mismatch throws R2CacheFailure, which is not caught
        // here or in the getters, so it propagates instead of becoming a Failure.
        return if (festivalRetryExport.isSynced(currentVersionState)) {
            logger.e("$callSite R2: Mismatch Cache Corrected. Proceeding with R2 data")
            festivalRetryExport
        } else {
            logger.e("$callSite R2: Mismatch After Retry Versions cache status: ${responseRetry.headers["cf-cache-status"]} CVS: ${currentVersionState.yearDataVersion}_${currentVersionState.artistVersion} R2: ${festivalRetryExport.yearDataVersion}_${festivalRetryExport.artistVersion}, waiting 5 seconds for cache invalidation")
            throw R2CacheFailure
        }
    }
}
