/*
 * Maps each emitted list of stored favorites to domain favorites, keeping artist and performance
 * ids and converting the stored rank through FavoriteRank.from.
 */
package data.artist

import com.evdevio.database.FavoritePerformanceLocal

import data.artist.model.FavoritePerformance
import data.artist.model.FavoriteRank

import kotlinx.coroutines.flow.FlowCollector

internal class FavoriteListCollector(private val collector: FlowCollector<List<FavoritePerformance>>) :
    FlowCollector<List<FavoritePerformanceLocal>> {
    override suspend fun emit(value: List<FavoritePerformanceLocal>) = collector.emit(
        value.map {
            // List order and length carry over, with one domain favorite per stored row.
            FavoritePerformance(it.artistId, it.performanceId, FavoriteRank.from(it.rank))
        }
    )
}
