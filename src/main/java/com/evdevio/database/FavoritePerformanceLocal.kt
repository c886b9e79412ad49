/*
 * Holds one favoritePerformanceLocal row: performance id, artist id and rank.
 */
package com.evdevio.database

public data class FavoritePerformanceLocal(
  public val performanceId: kotlin.String,
  public val artistId: kotlin.String,
  public val rank: kotlin.Long,
)
