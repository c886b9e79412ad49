/*
 * Declares local storage operations for artist lists keyed by YearData, favorites kept per
 * ContentSource, and version tracking per account and event. Artists and favorites can be observed
 * as Flows or read once. Version state can be read, updated, stamped with a last-seen time and
 * observed through listenForEventUpdates.
 */
package data.artist

import data.account.ResultOf
import data.account.model.Account
import data.account.model.YearData
import data.artist.model.Artist
import data.artist.model.FavoritePerformance
import data.artist.model.FavoriteRank
import di.ContentSource
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDateTime
import models.DisplayPerformance

interface ArtistLocalApi {

    fun getArtistsFlow(yearData: YearData): Flow<List<Artist>>
    /**
     * Unlike updateArtistList, this read does not suspend, so it runs on the caller's thread.
     */
    fun getArtists(yearData: YearData): List<Artist>
    suspend fun updateArtistList(artistList: List<Artist>)

    fun getFavoriteListFlow(contentSource: ContentSource): Flow<List<FavoritePerformance>>
    suspend fun addFavorite(contentSource: ContentSource, displayPerformance: DisplayPerformance, favoriteRank: FavoriteRank)
    suspend fun removeFavorite(contentSource: ContentSource, displayPerformance: DisplayPerformance)
    suspend fun updateFavoriteRank(contentSource: ContentSource, displayPerformance: DisplayPerformance, rank: FavoriteRank)

    fun clearArtists(loadedAccount: Account, activeYearData: YearData)

    /**
     * This is the only non-suspending version read here, while getCurrentVersion suspends.
     */
    fun getOldVersion(accountId: String, eventId: String): Int

    suspend fun getCurrentVersion(accountId: String, eventId: String): Int
    suspend fun updateCurrentVersion(version: Int, accountId: String, eventId: String)
    suspend fun migrateRoomFavorites(favoriteList: List<FavoritePerformance>)
    suspend fun getCurrentVersionState(contentSource: ContentSource, eventId: String): CurrentVersionState
    suspend fun updateCurrentVersionState(currentVersionState: CurrentVersionState)
    suspend fun updateLastSeen(currentVersionState: CurrentVersionState, newLastSeen: LocalDateTime)
    /**
     * The call suspends before handing back the Flow, and collecting the Flow is a separate step
     * that emits ResultOf-wrapped states.
     */
    suspend fun listenForEventUpdates(eventId: String, contentSource: ContentSource): Flow<ResultOf<CurrentVersionState>>
}
