package data.artist.model

/**
 * Without an explicit rank, a favorite starts at Three, the rank with no gradient.
 */
data class FavoritePerformance(
    val artistId: String,
    val performanceId: String,
    val rank: FavoriteRank = FavoriteRank.Three
)
