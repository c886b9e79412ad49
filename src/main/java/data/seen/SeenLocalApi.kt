/*
 * Contract for storing seen performances locally, readable either as a live stream or as a
 * one-time list.
 */
package data.seen

import kotlinx.coroutines.flow.Flow
import models.DisplayPerformance

interface SeenLocalApi {
    fun getSeenPerformanceListFlow(): Flow<List<SeenPerformance>>
    suspend fun addSeenPerformance(displayPerformance: DisplayPerformance)
    suspend fun removeSeenPerformance(displayPerformance: DisplayPerformance)
    suspend fun getSeenPerformanceList(): List<SeenPerformance>
    /**
     * Takes already built seen entries instead of display performances.
     */
    suspend fun migrateRoomSeen(seenList: List<SeenPerformance>): Unit
}
