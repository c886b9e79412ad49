package data.artist

import com.evdevio.database.ArtistLocal

import data.account.model.YearData
import data.artist.model.Artist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps stored artists to domain artists for the given event year. */
internal class ArtistsFlow(
    private val upstream: Flow<List<ArtistLocal>>,
    private val yearData: YearData
) : Flow<List<Artist>> {
    /**
     * Each collection starts a fresh upstream collection; mapping is cold and repeats per
     * collector, using the year data fixed at construction.
     */
    override suspend fun collect(collector: FlowCollector<List<Artist>>) =
        upstream.collect(ArtistsFlowCollector(collector, yearData))
}
