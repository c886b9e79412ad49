package data.artist.model

import com.evdevio.database.FavoritePerformanceLocal

/**
 * Without an explicit rank, a favorite starts at Three, the rank with no gradient.
 */
data class FavoritePerformance(
    val artistId: String,
    val performanceId: String,
    val rank: FavoriteRank = FavoriteRank.Three
)

/**
 * An unknown stored rank reads as rank three.
 */
fun FavoritePerformanceLocal.toDomain() = FavoritePerformance(
    artistId = artistId,
    performanceId = performanceId,
    rank = FavoriteRank.from(rank)
)
