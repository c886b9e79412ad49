/*
 * Exposes stored favorite lists as domain favorite lists by routing each collection of the
 * upstream flow through a FavoriteListCollector.
 */
package data.artist

import com.evdevio.database.FavoritePerformanceLocal

import data.artist.model.FavoritePerformance

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps stored favorites to domain favorites. */
internal class FavoriteListFlow(private val upstream: Flow<List<FavoritePerformanceLocal>>) :
    Flow<List<FavoritePerformance>> {
    /**
     * Nothing is cached, so every collector starts its own upstream collection and receives
     * converted lists in upstream order.
     */
    override suspend fun collect(collector: FlowCollector<List<FavoritePerformance>>) =
        upstream.collect(FavoriteListCollector(collector))
}
