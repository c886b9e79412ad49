/*
 * Public contract for reading and changing seen performances; unlike SeenLocalApi, it has no
 * migration call.
 */
package data.seen

import kotlinx.coroutines.flow.Flow
import models.DisplayPerformance

interface SeenRepositoryApi {
    fun getSeenPerformanceListFlow(): Flow<List<SeenPerformance>>
    suspend fun getSeenPerformanceList(): List<SeenPerformance>
    suspend fun addSeenPerformance(displayPerformance: DisplayPerformance)
    suspend fun removeSeenPerformance(displayPerformance: DisplayPerformance)
}
