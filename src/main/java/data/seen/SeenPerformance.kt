/*
 * Domain value for a seen performance, with conversions to and from its database row.
 */
package data.seen

import com.evdevio.database.SeenPerformanceLocal
import data.LocalMapper

data class SeenPerformance(
    val artistId: String,
    val performanceId: String
) : LocalMapper<SeenPerformanceLocal> {
    /**
     * Any vararg params are ignored.
     */
    override fun mapToLocal(vararg param: String) = SeenPerformanceLocal(
        artistId = artistId,
        performanceId = performanceId,
    )
}

internal fun SeenPerformanceLocal.mapToDomain() = SeenPerformance(
    artistId = artistId,
    performanceId = performanceId,
)
