/*
 * Repository over the local seen store that forwards each call unchanged, adding only a second
 * distinctUntilChanged on the stream.
 */
package data.seen

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import models.DisplayPerformance

internal class SeenRepository(
    private val local: SeenLocalApi
) : SeenRepositoryApi {
    override fun getSeenPerformanceListFlow(): Flow<List<SeenPerformance>> {
        // With SeenLocalSource, equal lists are already filtered upstream, so this filter only
        // matters for other SeenLocalApi implementations.
        return local.getSeenPerformanceListFlow().distinctUntilChanged()
    }

    override suspend fun getSeenPerformanceList(): List<SeenPerformance> {
        return local.getSeenPerformanceList()
    }

    override suspend fun addSeenPerformance(displayPerformance: DisplayPerformance) {
        return local.addSeenPerformance(displayPerformance)
    }

    override suspend fun removeSeenPerformance(displayPerformance: DisplayPerformance) {
        return local.removeSeenPerformance(displayPerformance)
    }
}
