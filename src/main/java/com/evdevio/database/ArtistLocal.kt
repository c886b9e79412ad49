/*
 * Immutable row of artist data. Description, imageUrl and isLatestChangeNotifiable are nullable,
 * and the genre, social and performance lists are each held as one string.
 */
package com.evdevio.database

public data class ArtistLocal(
  public val artistId: String,
  public val eventId: String,
  public val year: Long,
  public val version: Long,
  public val name: String,
  public val description: String?,
  public val imageUrl: String?,
  public val genreList: String,
  public val socialList: String,
  public val performanceList: String,
  public val isLatestChangeNotifiable: Long?,
  public val width: Long,
  public val height: Long,
)
