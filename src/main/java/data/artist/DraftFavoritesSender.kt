/*
 * Sends a favorites list unchanged through the producer's channel, suspending while the channel
 * cannot accept it.
 */
package data.artist

import data.artist.model.FavoritePerformance

import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<List<FavoritePerformance>>.sendDraftFavorites(
    favorites: List<FavoritePerformance>
) = send(favorites)
