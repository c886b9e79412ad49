/*
 * Passes each artist list straight downstream as a success, even when empty, with no remote
 * lookup.
 */
package data.artist

import data.account.ResultOf
import data.artist.model.Artist
import kotlinx.coroutines.flow.FlowCollector

class ArtistListDemoCollector(private val collector: FlowCollector<ResultOf<List<Artist>>>) :
    FlowCollector<List<Artist>> {

    override suspend fun emit(artistList: List<Artist>) {
        collector.emit(ResultOf.Success(artistList))
    }
}
