/*
 * Keeps an event's artists, favorites, version numbers and version state on the device. Artists,
 * Live favorites and version state are stored in SQLDelight tables, and each can be read once or
 * as a flow that re-emits when its table changes. The per-event version number is stored in
 * Settings under a key built from the event id and a content source. For Draft and Demo sources,
 * the add, rank and remove methods keep favorites in an in-memory state flow: each call reads the
 * latest list, builds a new one and replaces the value.
 */
package data.artist

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.russhwolf.settings.Settings
import com.evdevio.database.ArtistQueries
import com.evdevio.database.CurrentVersionStateQueries
import com.evdevio.database.FavoritePerformanceLocal
import com.evdevio.database.FavoritePerformanceQueries
import common.states.FavoriteState
import data.account.ResultOf
import data.account.model.Account
import data.account.model.YearData
import data.artist.model.Artist
import data.artist.model.FavoritePerformance
import data.artist.model.FavoriteRank
import data.artist.model.toDomain
import di.ContentSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import models.DisplayPerformance

class ArtistLocalSource(
    private val artistDao: ArtistQueries,
    private val favoriteDao: FavoritePerformanceQueries,
    private val currentVersionStateQueries: CurrentVersionStateQueries,
    private val settings: Settings,
    private val contentSource: ContentSource,
) : ArtistLocalApi {

    /**
     * Draft and Demo favorites exist only in memory, so every new instance starts with an empty
     * list.
     */
    private val draftFavoriteStateFlow = MutableStateFlow<List<FavoritePerformance>>(listOf())

    /**
     * Passes the state flow through a channel. A StateFlow always holds a value, so first() on
     * this flow returns the current list straight away.
     */
    private val draftFavoriteFlow = channelFlow {
        draftFavoriteStateFlow.collectLatest { favoriteList ->
            println("Favorite flow: ${favoriteList.count()}")
            send(favoriteList)
        }
    }

    /**
     * Each row is mapped with the event id and the year widened to Long. distinctUntilChanged
     * compares the raw rows, so a table change that leaves this event's rows equal emits nothing.
     */
    override fun getArtistsFlow(yearData: YearData): Flow<List<Artist>> = artistDao
        .selectYear(yearData.eventId)
        .asFlow()
        .mapToList(Dispatchers.IO)
        .distinctUntilChanged()
        .map { artistLocalList ->
            artistLocalList.map { it.toDomain(yearData.eventId, yearData.year.toLong()) }
        }

    /**
     * One-shot read on the calling thread, using the same mapping as getArtistsFlow.
     */
    override fun getArtists(yearData: YearData): List<Artist> = artistDao
        .selectYear(yearData.eventId)
        .executeAsList()
        .map {
            it.toDomain(yearData.eventId, yearData.year.toLong())
        }

    override fun clearArtists(loadedAccount: Account, activeYearData: YearData) {
        artistDao.delete(activeYearData.eventId)
    }

    override suspend fun updateArtistList(artistList: List<Artist>) {
        // The inserts share one transaction, so a throwing insert rolls back the whole batch, and
        // query flows are notified once after the commit.
        artistDao.transaction {
            artistList.forEach { artist ->
                artistDao.insertFullArtist(artist.mapToLocal())
            }
        }
    }

    /**
     * The key is "version_" followed by the event id and the string form of the injected source;
     * accountId is not part of it. A missing key reads as 0.
     */
    override suspend fun getCurrentVersion(accountId: String, eventId: String): Int = settings.getInt(
        "version_$eventId$contentSource", 0
    )

    /**
     * Same key pattern, but with contentSource.other() in place of the injected source. A missing
     * key reads as 0.
     */
    override fun getOldVersion(accountId: String, eventId: String): Int = settings.getInt(
        "version_$eventId${contentSource.other()}", 0
    )

    /**
     * Writes under the same key that getCurrentVersion reads, so the two key formats must stay
     * identical.
     */
    override suspend fun updateCurrentVersion(version: Int, accountId: String, eventId: String) {
        settings.putInt("version_$eventId$contentSource", version)
    }

    /**
     * The parameter shadows the constructor's contentSource, and the branch uses the argument.
     * Draft and Demo share one in-memory list.
     */
    override fun getFavoriteListFlow(contentSource: ContentSource): Flow<List<FavoritePerformance>> {
        return when (contentSource) {
            ContentSource.Draft, ContentSource.Demo -> draftFavoriteFlow
            ContentSource.Live -> favoriteDao
                .selectAll()
                .asFlow()
                .mapToList(Dispatchers.IO)
                .distinctUntilChanged()
                .map {
                    it.map { entity ->
                        entity.toDomain()
                    }
                }
        }

    }

    /**
     * The local row takes performanceId first, while the domain object takes artistId first. The
     * non-Live branch appends without checking for duplicates, so adding the same performance
     * twice leaves two entries.
     */
    override suspend fun addFavorite(
        contentSource: ContentSource,
        displayPerformance: DisplayPerformance,
        favoriteRank: FavoriteRank
    ) {
        if (contentSource == ContentSource.Live) {
            favoriteDao.insertFavoritePerformance(
                FavoritePerformanceLocal(
                    displayPerformance.performanceId, displayPerformance.artistId, favoriteRank.rank
                )
            )
        } else {
            // Publishes a fresh list, so the StateFlow sees an unequal value and emits it.
            val currentList = draftFavoriteFlow.first().toMutableList()
            currentList.add(
                FavoritePerformance(
                    displayPerformance.artistId, displayPerformance.performanceId, favoriteRank
                )
            )
            draftFavoriteStateFlow.value = currentList.toList()
        }
    }

    override suspend fun updateFavoriteRank(
        contentSource: ContentSource,
        displayPerformance: DisplayPerformance,
        rank: FavoriteRank
    ) {
        if (contentSource == ContentSource.Live) {
            // Issues the same insert as addFavorite, carrying the new rank.
            favoriteDao.insertFavoritePerformance(
                FavoritePerformanceLocal(
                    displayPerformance.performanceId, displayPerformance.artistId, rank.rank
                )
            )
        } else {
            val currentList = draftFavoriteFlow.first().toMutableList()
            // Drops every entry for this performance, then appends it, so exactly one entry
            // remains and it moves to the end. For example, [(a1,p1,Three),(a2,p2,One)] with p1
            // set to One becomes [(a2,p2,One),(a1,p1,One)].
            currentList.removeAll { it.performanceId == displayPerformance.performanceId }
            currentList.add(
                FavoritePerformance(
                    displayPerformance.artistId, displayPerformance.performanceId, rank
                )
            )
            draftFavoriteStateFlow.value = currentList.toList()
        }
    }

    override suspend fun removeFavorite(contentSource: ContentSource, displayPerformance: DisplayPerformance) {
        if (contentSource == ContentSource.Live) {
            favoriteDao.delete(displayPerformance.performanceId)
        } else {
            val currentList = draftFavoriteFlow.first().toMutableList()
            // remove(element) matches by equals and removes only the first match on artist,
            // performance and rank. The rank comes from the performance's Favorite state, or Three
            // otherwise. If the stored entry has a different rank, nothing is removed.
            currentList.remove(
                FavoritePerformance(
                    displayPerformance.artistId,
                    displayPerformance.performanceId,
                    (displayPerformance.favoriteState as? FavoriteState.Favorite)?.rank
                        ?: FavoriteRank.Three // default a rank for delete
                )
            )
            draftFavoriteStateFlow.value = currentList.toList()
        }
    }

    /**
     * Every migrated favorite is stored with rank Three, whatever rank it carried. All inserts
     * share one transaction.
     */
    override suspend fun migrateRoomFavorites(favoriteList: List<FavoritePerformance>) {
        favoriteDao.transaction {
            favoriteList.forEach { favoritePerformance ->
                favoriteDao.insertFavoritePerformance(
                    FavoritePerformanceLocal(
                        favoritePerformance.performanceId,
                        favoritePerformance.artistId,
                        FavoriteRank.Three.rank
                    )
                )
            }
        }
    }

    /**
     * Replaces only lastMessageSent and keeps every other field. The result is written through
     * updateCurrentVersionState.
     */
    override suspend fun updateLastSeen(currentVersionState: CurrentVersionState, newLastSeen: LocalDateTime) {
        updateCurrentVersionState(
            currentVersionState.copy(lastMessageSent = newLastSeen)
        )
    }

    override suspend fun updateCurrentVersionState(currentVersionState: CurrentVersionState) {
        currentVersionStateQueries.insert(currentVersionState.mapToLocal())
    }

    /**
     * The try only covers building the flow; query errors raised later while collecting are not
     * turned into ResultOf.Failure.
     */
    override suspend fun listenForEventUpdates(eventId: String, contentSource: ContentSource): Flow<ResultOf<CurrentVersionState>> = try {
        // The key is the source name joined directly to the event id, the same key
        // getCurrentVersionState uses. For example, a name "Live" and event "42" give "Live42".
        currentVersionStateQueries
            .selectForEvent(contentSource.named + eventId)
            .asFlow()
            .mapToOneOrNull(Dispatchers.IO)
            .map {
                // With no row stored yet a failure is still emitted, so listeners run and read the
                // placeholder that getCurrentVersionState gives.
                if (it != null) ResultOf.Success(it.toDomain())
                else ResultOf.Failure(IllegalStateException("No version state stored for $eventId"))
            }
    } catch (exception: Exception) {
        // Reached only when building the flow throws. It emits one failure and then completes.
        flow {
            emit(ResultOf.Failure(exception))
        }
    }

    override suspend fun getCurrentVersionState(
        contentSource: ContentSource,
        eventId: String
    ): CurrentVersionState {
        // Synchronous lookup on the same key as listenForEventUpdates. executeAsOneOrNull throws
        // if more than one row matches.
        val test = currentVersionStateQueries
            .selectForEvent(contentSource.named + eventId)
            .executeAsOneOrNull()

        // When no row exists, a placeholder with version "0", zero versions and a last message of
        // 1900-01-01 stands in, so any real version counts as newer.
        return if (test == null) {
            CurrentVersionState(
                source = contentSource.named,
                eventId = eventId,
                version = "0",
                artistVersion = 0L,
                lastMessageSent = LocalDateTime(
                    date = LocalDate(1900, 1, 1),
                    time = LocalTime(0, 0, 0, 0)
                ),
                yearDataVersion = 0L
            )
        } else {
            test.toDomain()
        }
    }
}
