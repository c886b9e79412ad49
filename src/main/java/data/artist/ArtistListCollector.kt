package data.artist

import data.account.ResultOf
import data.account.model.YearData
import data.artist.model.Artist
import di.ContentSource
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

/**
 * Adapts the local artist list stream into results, filling an empty local store from the remote
 * source and reporting remote failures as ResultOf.Failure.
 */
class ArtistListCollector(
    private val collector: FlowCollector<ResultOf<List<Artist>>>,
    private val contentSource: ContentSource,
    private val currentVersionState: CurrentVersionState,
    private val repository: ArtistRepository,
    private val yearData: YearData,
    private val accountId: String
) : FlowCollector<List<Artist>> {

    override suspend fun emit(artistList: List<Artist>) {
        // A non-empty local list is emitted as is, without asking the remote for anything newer.
        if (artistList.isNotEmpty()) {
            //We have data in the local database, return it
            collector.emit(ResultOf.Success(artistList))
        } else {
            // Local database is empty, so lets see the remote
            val remoteArtistList: ResultOf<List<Artist>>

            // Live content with a known artist version is fetched from Cloudflare, falling back to Firebase on error
            if ((contentSource is ContentSource.Live) && (currentVersionState.artistVersion != 0L)) {
                // Any other exception from the Cloudflare fetch is swallowed and replaced by the
                // Firebase result, so only the fallback's outcome reaches the collector.
                remoteArtistList = try {
                    repository.remote.getArtistListR2(
                        yearData, currentVersionState
                    ) as ResultOf<List<Artist>>
                } catch (e: Exception) {
                    // Cancellation must escape the catch, or a cancelled collect would fall
                    // through to the Firebase fetch instead of stopping the flow.
                    if (e is CancellationException) {
                        throw e
                    }
                    repository.logger.e(
                        "getArtistListFlow: Error Fetching Cloudflare Artist Data. Reverting to Firebase",
                        e
                    )
                    repository.remote.getArtistList(accountId, yearData)
                }
            } else {
                //For whatever reason, our version state is still at 0.
                if (currentVersionState.yearDataVersion == 0L) {
                    repository.logger.e("getArtistListFlow has a 0 artistVersion currentVersionState")
                }
                repository.logger.i("getArtistListFlow: Getting Firebase Artist List")
                remoteArtistList = repository.remote.getArtistList(accountId, yearData)
            }

            when (remoteArtistList) {
                is ResultOf.Success -> {
                    // An empty remote list is passed up as success rather than written, so an
                    // empty local table never triggers a write of nothing.
                    if (remoteArtistList.result.isNotEmpty()) {
                        repository.logger.i("Updating database with new changes")
                        // On a non-empty remote result nothing is emitted here; the data reaches
                        // the collector only when the local source emits again with the stored
                        // list.
                        repository.local.updateArtistList(remoteArtistList.result)
                    } else {
                        //Got an empty List from the Remote, push that up the chain
                        collector.emit(ResultOf.Success(emptyList()))
                    }
                }

                is ResultOf.Failure -> {
                    //Error getting List from the Remote, push that up the chain
                    collector.emit(ResultOf.Failure(remoteArtistList.exception))
                }

            }
        }

    }
}
