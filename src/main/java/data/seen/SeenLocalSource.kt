/*
 * Implements local seen-performance storage on SQLDelight queries. Reads turn each row into a
 * domain value through mapToDomain, and writes build a row from a display performance's two ids.
 * Migration inserts a whole list inside one transaction.
 */
package data.seen

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.evdevio.database.SeenPerformanceLocal
import com.evdevio.database.SeenPerformanceQueries
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import models.DisplayPerformance

internal class SeenLocalSource(
    private val seenDao: SeenPerformanceQueries,
) : SeenLocalApi {
    override fun getSeenPerformanceListFlow(): Flow<List<SeenPerformance>> {
        // Re-runs the query on IO each time the table reports a change, and drops any result list
        // equal to the previous one before mapping.
        return seenDao.selectAll()
            .asFlow()
            .mapToList(Dispatchers.IO)
            .distinctUntilChanged()
            .map { list ->
                list.map { it.mapToDomain() }
            }
    }

    override suspend fun addSeenPerformance(displayPerformance: DisplayPerformance) {
        seenDao.insertSeenPerformance(
            SeenPerformanceLocal(displayPerformance.performanceId, displayPerformance.artistId)
        )
    }

    override suspend fun removeSeenPerformance(displayPerformance: DisplayPerformance) {
        // Matches on performance id only; the artist id plays no part in the delete.
        seenDao.delete(displayPerformance.performanceId)
    }

    override suspend fun getSeenPerformanceList(): List<SeenPerformance> {
        // Runs once on the caller's dispatcher, with no switch to IO.
        return seenDao.selectAll()
            .executeAsList()
            .map { it.mapToDomain() }
    }

    override suspend fun migrateRoomSeen(seenList: List<SeenPerformance>) {
        // One transaction wraps all inserts, so an exception part way rolls back the whole list.
        seenDao.transaction {
            seenList.forEach {
                seenDao.insertSeenPerformance(SeenPerformanceLocal(it.performanceId, it.artistId))
            }
        }
    }
}
