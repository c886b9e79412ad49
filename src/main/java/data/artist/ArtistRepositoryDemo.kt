package data.artist

import com.russhwolf.settings.Settings

import data.account.ResultOf
import data.account.model.Account
import data.account.model.YearData
import data.artist.model.Artist
import data.artist.model.FavoritePerformance
import data.artist.model.FavoriteRank
import data.publishedevents.models.PublishedEvent

import di.ContentSource
import di.MultiLogger

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.datetime.LocalDateTime

import models.DisplayPerformance

/**
 * Demo implementation of the artist repository, backed by the local store and the settings store.
 * Reads and writes that would normally involve a remote backend are served from local data
 * instead. Publishing is refused, and remote listening yields only a failure.
 */
class ArtistRepositoryDemo(
    private val local: ArtistLocalApi,
    private val logger: MultiLogger,
    private val settings: Settings,
) : ArtistRepositoryApi {


    /**
     * The account id is not used; the list comes from the local store for the given year.
     */
    override fun getArtistList(accountId: String, yearData: YearData): List<Artist> {
        return local.getArtists(yearData)
    }

    override fun getArtistListFlow(
        contentSource: ContentSource,
        currentVersionState: CurrentVersionState,
        accountId: String,
        yearData: YearData
    ): Flow<ResultOf<List<Artist>>> {
        // Each list the local flow emits is wrapped in Success. Only the year is used from the
        // arguments. An exception thrown by the local flow reaches the collector as an exception,
        // not as a Failure.
        return flow {
            local.getArtistsFlow(yearData).collect { artistList -> emit(ResultOf.Success(artistList)) }
        }
    }

    override suspend fun listenForRemoteEventUpdates(
        accountId: String,
        yearData: YearData,
        contentSource: ContentSource
    ): Flow<ResultOf<CurrentVersionState>> {
        // Emits one Failure and then completes, so collectors see a single error and no version
        // updates.
        return flowOf<ResultOf<CurrentVersionState>>(ResultOf.Failure(IllegalStateException("No Remote Listening")))
    }

    override suspend fun listenForLocalEventUpdates(
        eventId: String,
        contentSource: ContentSource
    ): Flow<ResultOf<CurrentVersionState>> {
        // Always passes ContentSource.Demo to the local store, whatever contentSource the caller
        // supplied.
        return local.listenForEventUpdates(eventId, ContentSource.Demo)
    }


    override suspend fun getCurrentVersionState(contentSource: ContentSource, yearData: YearData): CurrentVersionState {
        // Delegates to the eventId overload, so every version-state read here ends at the local
        // store.
        return getCurrentVersionState(contentSource, yearData.eventId)
    }

    override suspend fun getCurrentVersionStateRemoteIfNoLocal(
        contentSource: ContentSource,
        accountId: String,
        eventId: String
    ): CurrentVersionState {
        // The account id is not used; this follows the same local read as getCurrentVersionState.
        return getCurrentVersionState(contentSource, eventId)
    }

    override suspend fun getCurrentVersionState(contentSource: ContentSource, eventId: String): CurrentVersionState {
        return local.getCurrentVersionState(contentSource, eventId)
    }

    override suspend fun updateCurrentVersionState(currentVersionState: CurrentVersionState) {
        local.updateCurrentVersionState(currentVersionState)
    }

    override suspend fun getRemoteCurrentVersionState(
        contentSource: ContentSource, accountId: String, yearData: YearData): ResultOf<CurrentVersionState> {
        // Cancellation is rethrown so coroutine cancellation propagates. Any other exception
        // becomes a Failure instead of escaping to the caller.
        return try {
            getRemoteCurrentVersionState(contentSource, accountId, yearData.eventId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val result = ResultOf.Failure(e)
            result
        }
    }

    override suspend fun getRemoteCurrentVersionState(
        contentSource: ContentSource, accountId: String, eventId: String): ResultOf<CurrentVersionState> {
        return try {
            // The "remote" state is read from the local store and wrapped in Success.
            ResultOf.Success(local.getCurrentVersionState(contentSource, eventId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val result = ResultOf.Failure(e)
            result
        }
    }

    override suspend fun getRemoteCurrentVersionStateWithoutCaching(
        contentSource: ContentSource,
        accountId: String,
        eventId: String
    ): ResultOf<CurrentVersionState> {
        return try {
            // Reads the same local state as getRemoteCurrentVersionState; nothing is cached here
            // either way.
            ResultOf.Success(local.getCurrentVersionState(contentSource, eventId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val result = ResultOf.Failure(e)
            result
        }
    }

    override suspend fun scheduleChangeAcknowledged(
        contentSource: ContentSource,
        accountId: String,
        yearData: YearData,
        versionAcknowledged: Long
    ) {
        // This key format is also built in getLastAcknowledgedScheduleChange and checkForUpdates,
        // and all three must match. The key depends on content source and event id, not on the
        // account.
        val lastAcknowledgedKey = "demo${contentSource.named}${yearData.eventId}ScheduledUpdatedKey"
        logger.i("******* About to Update acknowledge latest version update $versionAcknowledged")
        settings.putLong(lastAcknowledgedKey, versionAcknowledged)
    }

    override suspend fun getLastAcknowledgedScheduleChange(
        contentSource: ContentSource,
        accountId: String,
        eventId: String
    ): Long {
        val lastAcknowledgedKey = "demo${contentSource.named}${eventId}ScheduledUpdatedKey"
        // Returns 0 when nothing has been stored for this source and event.
        val lastAcknowledgedVersion = settings.getLong(lastAcknowledgedKey, 0)

        return lastAcknowledgedVersion
    }

    override suspend fun checkForUpdates(
        fullPerformanceList: List<DisplayPerformance>,
        contentSource: ContentSource,
        accountId: String,
        yearData: YearData,
        currentVersionState: CurrentVersionState
    ): List<Artist> {
        // Uses the same acknowledgement key as scheduleChangeAcknowledged.
        val lastAcknowledgedKey = "demo${contentSource.named}${yearData.eventId}ScheduledUpdatedKey"
        val lastAcknowledgedVersion = settings.getLong(lastAcknowledgedKey, 0)

        logger.i("AAA Current Loaded ${contentSource.named}: ${lastAcknowledgedVersion}")
        logger.i("AAA Remote ${contentSource.named}: ${currentVersionState.version}")

        // Worked example: stored 0 and artistVersion 5 stores 5 and returns empty. A later call
        // with 5 returns empty. A call with 7 returns every local artist and stores 7. If
        // artistVersion is 0 while nothing is stored, 0 is written back, so the next call takes
        // this branch again.
        if (lastAcknowledgedVersion == 0L) {
            // Nothing acknowledged yet: record the current version without reporting changes
            scheduleChangeAcknowledged(contentSource, accountId, yearData, currentVersionState.artistVersion)
            return emptyList()
        } else if (currentVersionState.artistVersion == 0L) {
            logger.i("First Load, ignore version updates")
            return emptyList()
        } else if (currentVersionState.artistVersion == lastAcknowledgedVersion) {
            logger.i("No need to fetch new data")
            return emptyList()
        } else {
            logger.i("returning remote results")
            // Returns the full local artist list for the year, not only the artists that changed.
            val demoList = local.getArtists(yearData)

            // Records the version under a per-event notification key as well as the
            // acknowledgement key. This means the same version is not reported again on the next
            // call.
            settings.putLong("lastVersionNotified${yearData.eventId}", currentVersionState.artistVersion)
            settings.putLong(lastAcknowledgedKey, currentVersionState.artistVersion)
            return demoList
        }

    }

    override suspend fun getDraftChanges(
        account: Account,
        yearData: YearData,
        currentVersion: Long,
        newVersion: Long
    ): List<Artist> {
        // Only currentVersion bounds the filter; newVersion is not consulted. With currentVersion
        // 3, an artist at version 4 is kept and one at version 3 is dropped.
        return local.getArtists(yearData).filter { it.version > currentVersion }
    }

    override suspend fun clearArtistData(loadedAccount: Account, activeYearData: YearData) {
        // Clearing is delegated entirely to the local store.
        local.clearArtists(loadedAccount, activeYearData)
    }


    override suspend fun uploadArtistList(festivalData: List<Artist>) {
    }

    override suspend fun updateDraftSchedule(
        account: Account,
        yearData: YearData,
        artistList: List<Artist>,
        currentVersionState: CurrentVersionState
    ): ResultOf<Unit> {
        return try {
            // The artist list is written before the version state. If the second write throws, the
            // updated artists remain and a Failure is returned.
            local.updateArtistList(artistList)
            local.updateCurrentVersionState(currentVersionState)
            ResultOf.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultOf.Failure(e)
        }
    }

    override suspend fun publishDraftLineupToWebsite(
        account: Account,
        yearData: YearData,
        fullPerformanceList: List<DisplayPerformance>
    ): ResultOf<Unit> {
        return try {
            // Always returns a Failure, so callers see website publishing refused for demo
            // content.
            ResultOf.Failure(IllegalStateException("Demo Lineup Cannot Be Published"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultOf.Failure(e)
        }
    }

    override suspend fun publishDraftToLive(
        account: Account,
        yearData: YearData,
        currentPublishedEvent: PublishedEvent?,
        fullPerformanceList: List<DisplayPerformance>,
        changedArtistList: List<Artist>,
        updatedCurrentVersionState: CurrentVersionState
    ): ResultOf<Unit> {
        return try {
            // Always returns a Failure, so demo drafts never go live.
            ResultOf.Failure(IllegalStateException("Demo Cannot Be Published"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultOf.Failure(e)
        }
    }

    override fun getFavoriteListFlow(
        contentSource: ContentSource
    ): Flow<List<FavoritePerformance>> {
        // Favorites come straight from the local store, filtered by whatever the local store does
        // with the content source.
        return local.getFavoriteListFlow(contentSource)
    }

    override suspend fun addFavorite(
        contentSource: ContentSource,
        displayPerformance: DisplayPerformance,
        favoriteRank: FavoriteRank
    ) {
        // The rank passed here is stored by the local store along with the performance.
        local.addFavorite(contentSource, displayPerformance, favoriteRank)
    }

    override suspend fun updateFavoriteRank(
        contentSource: ContentSource,
        displayPerformance: DisplayPerformance,
        rank: FavoriteRank
    ) {
        // Changes only the rank of an existing favorite, as handled by the local store.
        local.updateFavoriteRank(contentSource, displayPerformance, rank)
    }

    override suspend fun removeFavorite(
        contentSource: ContentSource,
        displayPerformance: DisplayPerformance,
    ) {
        // Removal is keyed by content source and performance, passed through unchanged.
        local.removeFavorite(contentSource, displayPerformance)
    }

    override suspend fun migrateRoomFavorites(favoriteList: List<FavoritePerformance>) {
    }

    override suspend fun updateLastSeen(
        currentVersionState: CurrentVersionState,
        newLastSeen: LocalDateTime
    ) {
        // Passes the version state and new last-seen time to the local store as given.
        local.updateLastSeen(currentVersionState, newLastSeen)
    }

}
