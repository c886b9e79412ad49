/*
 * Keeps artist lineups, version states, favorites and acknowledged-version markers for an event,
 * using a local store for reads and a remote API for fetching and publishing. Artist and favorite
 * reads come from the local store. Version-state lookups prefer local data, fall back to remote,
 * and write any successful remote state back to local. A Settings value keyed by content source
 * name plus event id plus "ScheduledUpdatedKey" holds the last acknowledged artist version;
 * checkForUpdates reads it to decide whether to fetch remote changes. Most remote calls turn
 * non-cancellation exceptions into ResultOf.Failure, while CancellationException is rethrown so
 * coroutine cancellation still propagates.
 */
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
import kotlinx.datetime.LocalDateTime
import models.DisplayPerformance

/**
 * local, remote and logger are internal, so code in the same module can reach them; settings is
 * private and only this class reads or writes the acknowledged-version keys.
 */
class ArtistRepository(
    internal val local: ArtistLocalApi,
    internal val remote: ArtistRemoteApi,
    internal val logger: MultiLogger,
    private val settings: Settings,
) : ArtistRepositoryApi {

    /**
     * Reads synchronously from the local store for the given year and never contacts remote, so
     * the list stays empty until something else has filled the store.
     */
    override fun getArtistList(accountId: String, yearData: YearData): List<Artist> {
        return local.getArtists(yearData)
    }

    override fun getArtistListFlow(contentSource: ContentSource, currentVersionState: CurrentVersionState, accountId: String, yearData: YearData): Flow<ResultOf<List<Artist>>> {
        logger.i("getArtistListFlow: Current Artist Version ${currentVersionState.artistVersion}")
        // The local list is the source; when it is empty the collector fetches the remote list
        // and stores it, which makes the local list emit again.
        return flow {
            // The collector is given the downstream FlowCollector and this repository, so each
            // local emission can become a ResultOf emitted from the returned flow.
            local.getArtistsFlow(yearData).collect(
                ArtistListCollector(this, contentSource, currentVersionState, this@ArtistRepository, yearData, accountId)
            )
        }
    }

    /**
     * Passes straight through to remote; any errors arrive as values in the flow, not as
     * exceptions from this wrapper.
     */
    override suspend fun listenForRemoteEventUpdates(accountId: String, yearData: YearData, contentSource: ContentSource): Flow<ResultOf<CurrentVersionState>> {
        return remote.listenForEventUpdates(accountId, yearData, contentSource)
    }

    override suspend fun listenForLocalEventUpdates(
        eventId: String,
        contentSource: ContentSource
    ): Flow<ResultOf<CurrentVersionState>> {
        return local.listenForEventUpdates(eventId, contentSource)
    }

    /**
     * Uses only the event id from yearData and defers to the eventId overload, which reads local
     * state only.
     */
    override suspend fun getCurrentVersionState(contentSource: ContentSource, yearData: YearData): CurrentVersionState {
      return getCurrentVersionState(contentSource, yearData.eventId)
    }

    override suspend fun getCurrentVersionState(contentSource: ContentSource, eventId: String): CurrentVersionState {
        return local.getCurrentVersionState(contentSource, eventId)
    }

    override suspend fun getCurrentVersionStateRemoteIfNoLocal(
        contentSource: ContentSource,
        accountId: String,
        eventId: String
    ): CurrentVersionState {
        // Only yearDataVersion decides the fallback; artistVersion is not checked here.
        val localVersionState = local.getCurrentVersionState(contentSource, eventId)

        // A non-zero local version is used as is
        if (localVersionState.yearDataVersion != 0L) {
            return localVersionState
        }

        // This overload writes a successful remote state to local, so the next call finds a
        // non-zero version. For example, if local yearDataVersion is 0 and remote succeeds with
        // 12, the caller gets 12 and local is updated; if remote fails, the caller gets the zero
        // local state.
        val remoteVersionStateSafe = getRemoteCurrentVersionState(contentSource, accountId, eventId)
        return when (remoteVersionStateSafe) {
            is ResultOf.Failure -> localVersionState
            is ResultOf.Success -> {
                remoteVersionStateSafe.result
            }
        }
    }

    override suspend fun updateCurrentVersionState(currentVersionState: CurrentVersionState) {
        local.updateCurrentVersionState(currentVersionState)
    }

    // We will update local if we get a valid remote.
    override suspend fun getRemoteCurrentVersionState(
        contentSource: ContentSource,
        accountId: String,
        yearData: YearData
    ): ResultOf<CurrentVersionState> {
        // The eventId overload already catches its own errors; this wrapper also converts anything
        // thrown while reading yearData.eventId into a Failure.
        return try {
            getRemoteCurrentVersionState(contentSource, accountId, yearData.eventId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultOf.Failure(e)
        }
    }

    override suspend fun getRemoteCurrentVersionState(
            contentSource: ContentSource,
            accountId: String,
            eventId: String
    ): ResultOf<CurrentVersionState> {
        return try {
            // Remote is fetched first and local is updated second. If that local write throws, the
            // catch below returns Failure even though the remote call succeeded.
            val remoteVersionState =  remote.getCurrentVersionState(contentSource, accountId, eventId)
            // Update local cache if remote is successful
            if (remoteVersionState is ResultOf.Success) {
                local.updateCurrentVersionState(remoteVersionState.result)
            }
            remoteVersionState
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultOf.Failure(e)
        }
    }

    // Fetches the remote version state without updating the local cache
    override suspend fun getRemoteCurrentVersionStateWithoutCaching(
        contentSource: ContentSource,
        accountId: String,
        eventId: String
    ): ResultOf<CurrentVersionState> {
        return try {
            // Unlike the caching overloads, local version state stays as it was whatever remote
            // returns.
            remote.getCurrentVersionState(contentSource, accountId, eventId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultOf.Failure(e)
        }
    }

    // Store the latest version change we have acknowledged
    override suspend fun scheduleChangeAcknowledged(
        contentSource: ContentSource,
        accountId: String,
        yearData: YearData,
        versionAcknowledged: Long
    ) {
        // The key joins the content source name and event id with no separator, so each source and
        // event pair gets its own acknowledged version; accountId does not affect the key.
        val acknowledgedScheduledUpdatedKey = contentSource.named + yearData.eventId + "ScheduledUpdatedKey"
        logger.i("******* About to Update acknowledge latest version update $versionAcknowledged")
        // Overwrites unconditionally, with no comparison to the stored value, so a lower version
        // can replace a higher one.
        settings.putLong(acknowledgedScheduledUpdatedKey, versionAcknowledged)
    }

    override suspend fun getLastAcknowledgedScheduleChange(
        contentSource: ContentSource,
        accountId: String,
        eventId: String
    ): Long {
        val acknowledgedScheduledUpdatedKey = contentSource.named + "$eventId" + "ScheduledUpdatedKey"
        // Returns 0 when nothing has been stored; checkForUpdates treats 0 as never having
        // acknowledged a version.
        return settings.getLong(acknowledgedScheduledUpdatedKey, 0L)
    }

    override suspend fun checkForUpdates(
        fullPerformanceList: List<DisplayPerformance>,
        contentSource: ContentSource,
        accountId: String,
        yearData: YearData,
        currentVersionState: CurrentVersionState
    ): List<Artist> {
        // Branches, traced with the stored value S and current artistVersion C: S=0 stores C and
        // returns empty; S=5, C=0 returns empty; S=5, C=5 returns empty; S=5, C=8 fetches the
        // changes between 5 and 8.
        val lastVersionAcknowledgedWithBadge: Long
        val acknowledgedScheduledUpdatedKey = contentSource.named + yearData.eventId +"ScheduledUpdatedKey"

        // Grab the previously stored version, 0 if none
        lastVersionAcknowledgedWithBadge = settings.getLong(acknowledgedScheduledUpdatedKey, 0L)
        logger.i("AAA Current Loaded ${contentSource.named}: $lastVersionAcknowledgedWithBadge")
        logger.i("AAA Remote ${contentSource.named}: ${currentVersionState.version}")
        if (lastVersionAcknowledgedWithBadge == 0L) {
            // Only the first check stores a version here without fetching, so the current lineup
            // counts as already seen.
            scheduleChangeAcknowledged(contentSource, accountId, yearData, currentVersionState.artistVersion)
            return listOf()
            // We can ignore the first version check, treat it as if we did a client load
        } else if (currentVersionState.artistVersion == 0L) {
            logger.i("First Load, ignore version updates")
            return listOf()
            // There is nothing to see here, no need to take any actions.
        } else if (currentVersionState.artistVersion == lastVersionAcknowledgedWithBadge) {
            logger.i("No need to fetch new data")
            return listOf()
        } else {
            logger.i("returning remote results")
            val newArtistList = when (contentSource) {
                is ContentSource.Live -> {
                    // Live content first tries the R2 call with the full performance list and
                    // whole version state; only on Failure does it fall back to getNewChanges,
                    // which receives just the artist version.
                    val artistListSafe = remote.getNewChangesR2(fullPerformanceList, accountId, yearData, lastVersionAcknowledgedWithBadge, currentVersionState)
                    if (artistListSafe is ResultOf.Failure) {
                        logger.e("checkForUpdates R2: Error Fetching Cloudflare Artist Data. Reverting to Firebase", artistListSafe.exception)
                        remote.getNewChanges(
                            accountId,
                            yearData,
                            lastVersionAcknowledgedWithBadge,
                            currentVersionState.artistVersion
                        )
                    } else {
                        artistListSafe
                    }
                }
                else -> {
                    // Sources other than Live skip R2 and use getNewChanges only.
                    remote.getNewChanges(
                        accountId,
                        yearData,
                        lastVersionAcknowledgedWithBadge,
                        currentVersionState.artistVersion
                    )
                }
            }

            return when (newArtistList) {
                is ResultOf.Failure -> {
                    // A failed fetch leaves both Settings keys unchanged, so the next call with
                    // the same versions tries the fetch again.
                    logger.e("Error checking for updates ${newArtistList.exception}", newArtistList.exception)
                    return listOf()
                }
                is ResultOf.Success -> {
                    if (newArtistList.result.isEmpty()) {
                        logger.i("Success But No Changes Found")
                        // Reset versions to the current artist version
                        settings.putLong("lastVersionNotified${yearData.eventId}", currentVersionState.artistVersion)
                        settings.putLong(acknowledgedScheduledUpdatedKey, currentVersionState.artistVersion)
                        return listOf()
                    } else {
                        logger.i("Success Found ${newArtistList.result}")
                        // Store the new changes locally
                        local.updateArtistList(newArtistList.result)
                        return newArtistList.result
                    }
                }
            }
        }
    }

    override suspend fun getDraftChanges(account: Account, yearData: YearData, currentVersion: Long, newVersion: Long): List<Artist> {
        // Reads only the local store, then keeps artists whose version is strictly above
        // currentVersion. With currentVersion 3, versions 4 and 7 are kept and 3 is dropped.
        val artistList = local.getArtists(yearData)
        return artistList.filter {
            it.version > currentVersion
        }
    }

    override suspend fun clearArtistData(loadedAccount: Account, activeYearData: YearData) {
        // Clearing affects only the local store; Settings acknowledgement keys are left unchanged.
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
            // Remote errors come back as Failure instead of being thrown, except cancellation.
            remote.updateDraftSchedule(account, yearData, artistList, currentVersionState)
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
            // Same error wrapping as the draft update, so callers only need to check the ResultOf.
            remote.publishDraftLineupToWebsite(account, yearData, fullPerformanceList)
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
            // The nullable currentPublishedEvent is passed through as it is; how a null is treated
            // depends on remote.
            remote.publishDraftToLive(
                account,
                yearData,
                currentPublishedEvent,
                fullPerformanceList,
                changedArtistList,
                updatedCurrentVersionState
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultOf.Failure(e)
        }
    }

    override fun getFavoriteListFlow(contentSource: ContentSource): Flow<List<FavoritePerformance>> {
        // Favorites are read only from the local store and are scoped by content source.
        return local.getFavoriteListFlow(contentSource)
    }

    override suspend fun addFavorite(contentSource: ContentSource, displayPerformance: DisplayPerformance, favoriteRank: FavoriteRank) {
        // Add, rank update and remove change only the local store; this class does not send
        // favorites to remote.
        local.addFavorite(contentSource, displayPerformance, favoriteRank)
    }

    override suspend fun updateFavoriteRank(contentSource: ContentSource, displayPerformance: DisplayPerformance, rank: FavoriteRank) {
        local.updateFavoriteRank(contentSource, displayPerformance, rank)
    }

    override suspend fun removeFavorite(contentSource: ContentSource, displayPerformance: DisplayPerformance) {
        local.removeFavorite(contentSource, displayPerformance)
    }

    override suspend fun migrateRoomFavorites(favoriteList: List<FavoritePerformance>) {
        // The whole list goes to local in one call; this method adds no merging or deduplication.
        local.migrateRoomFavorites(favoriteList)
    }

    override suspend fun updateLastSeen(currentVersionState: CurrentVersionState, newLastSeen: LocalDateTime) {
        // The last-seen time is stored locally against the given version state.
        local.updateLastSeen(currentVersionState, newLastSeen)
    }
}
