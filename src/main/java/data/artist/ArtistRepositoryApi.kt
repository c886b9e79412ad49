/*
 * Declares the artist repository contract: uploading and reading the artist list, managing
 * favorite performances, reading and listening for version state, acknowledging schedule changes,
 * and moving draft lineups to the website and to live. Most calls take a ContentSource, and many
 * pair it with an account id and a YearData or event id to choose the data they act on. The
 * interface sets only signatures and result types, and each method decides whether it returns a
 * ResultOf or a plain value. So only the ResultOf-returning calls report failure through their
 * return value.
 */
package data.artist

import data.account.ResultOf
import data.account.model.Account
import data.account.model.YearData
import data.artist.model.Artist
import data.artist.model.FavoritePerformance
import data.artist.model.FavoriteRank
import data.publishedevents.models.PublishedEvent
import di.ContentSource
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDateTime
import models.DisplayPerformance

interface ArtistRepositoryApi {

    suspend fun uploadArtistList(festivalData: List<Artist>)

    /**
     * Emits ResultOf-wrapped lists, the same type that ArtistListCollector and
     * ArtistListDemoCollector forward downstream.
     */
    fun getArtistListFlow(
        contentSource: ContentSource,
        currentVersionState: CurrentVersionState,
        accountId: String,
        yearData: YearData,
    ): Flow<ResultOf<List<Artist>>>

    /**
     * Unlike the flow above, this is not suspending and returns a plain list, so it gives no
     * failure result.
     */
    fun getArtistList(accountId: String, yearData: YearData): List<Artist>

    fun getFavoriteListFlow(
        contentSource: ContentSource
    ): Flow<List<FavoritePerformance>>

    suspend fun addFavorite(
        contentSource: ContentSource,
        displayPerformance: DisplayPerformance,
        favoriteRank: FavoriteRank
    )

    suspend fun removeFavorite(
        contentSource: ContentSource,
        displayPerformance: DisplayPerformance
    )

    suspend fun updateFavoriteRank(
        contentSource: ContentSource,
        displayPerformance: DisplayPerformance,
        rank: FavoriteRank
    )

    /**
     * Two overloads look up version state either by YearData or by event id. The remote versions
     * below use the same split but wrap their result in ResultOf.
     */
    suspend fun getCurrentVersionState(
        contentSource: ContentSource,
        yearData: YearData,
    ): CurrentVersionState
    suspend fun getCurrentVersionStateRemoteIfNoLocal(
        contentSource: ContentSource,
        accountId: String,
        eventId: String
    ): CurrentVersionState

    suspend fun getCurrentVersionState(contentSource: ContentSource, eventId: String): CurrentVersionState

    suspend fun getRemoteCurrentVersionState(
        contentSource: ContentSource,
        accountId: String,
        yearData: YearData,
    ): ResultOf<CurrentVersionState>

    suspend fun getRemoteCurrentVersionState(
        contentSource: ContentSource,
        accountId: String,
        eventId: String
    ): ResultOf<CurrentVersionState>

    suspend fun getRemoteCurrentVersionStateWithoutCaching(
        contentSource: ContentSource,
        accountId: String,
        eventId: String
    ): ResultOf<CurrentVersionState>

    /**
     * The caller passes in its current version state, and the method returns a plain artist list
     * rather than a ResultOf.
     */
    suspend fun checkForUpdates(
        fullPerformanceList: List<DisplayPerformance>,
        contentSource: ContentSource,
        accountId: String,
        yearData: YearData,
        currentVersionState: CurrentVersionState
    ): List<Artist>

    suspend fun listenForRemoteEventUpdates(
        accountId: String,
        yearData: YearData,
        contentSource: ContentSource
    ): Flow<ResultOf<CurrentVersionState>>

    suspend fun listenForLocalEventUpdates(
        eventId: String,
        contentSource: ContentSource
    ): Flow<ResultOf<CurrentVersionState>>

    suspend fun getLastAcknowledgedScheduleChange(
        contentSource: ContentSource,
        accountId: String,
        eventId: String
    ): Long

    /**
     * Takes a Long version, the same type getLastAcknowledgedScheduleChange returns, but is keyed
     * by YearData rather than by event id.
     */
    suspend fun scheduleChangeAcknowledged(
        contentSource: ContentSource,
        accountId: String,
        yearData: YearData,
        versionAcknowledged: Long
    )

    suspend fun clearArtistData(loadedAccount: Account, activeYearData: YearData)

    /**
     * Takes both the current and the new version numbers and returns a plain artist list.
     */
    suspend fun getDraftChanges(
        account: Account,
        yearData: YearData,
        currentVersion: Long,
        newVersion: Long
    ): List<Artist>

    suspend fun publishDraftLineupToWebsite(
        account: Account,
        yearData: YearData,
        fullPerformanceList: List<DisplayPerformance>
    ): ResultOf<Unit>

    /**
     * currentPublishedEvent may be null. The caller supplies the changed artist list and the
     * updated version state along with the full performance list.
     */
    suspend fun publishDraftToLive(
        account: Account,
        yearData: YearData,
        currentPublishedEvent: PublishedEvent?,
        fullPerformanceList: List<DisplayPerformance>,
        changedArtistList: List<Artist>,
        updatedCurrentVersionState: CurrentVersionState
    ): ResultOf<Unit>

    suspend fun updateDraftSchedule(
        account: Account,
        yearData: YearData,
        artistList: List<Artist>,
        currentVersionState: CurrentVersionState
    ): ResultOf<Unit>

    suspend fun migrateRoomFavorites(favoriteList: List<FavoritePerformance>)

    suspend fun updateLastSeen(
        currentVersionState: CurrentVersionState,
        newLastSeen: LocalDateTime
    )

    suspend fun updateCurrentVersionState(currentVersionState: CurrentVersionState)
}
