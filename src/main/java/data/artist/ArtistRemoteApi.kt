/*
 * Declares the suspending contract for remote artist lineup data: fetching artist lists, pulling
 * changes between versions, uploading, reading version state and publishing draft schedules. Most
 * calls report their outcome through a ResultOf wrapper, and several take a CurrentVersionState
 * that getCurrentVersionState or listenForEventUpdates can supply.
 */
package data.artist

import data.account.ResultOf
import data.account.model.Account
import data.account.model.YearData
import data.artist.model.Artist
import data.publishedevents.models.PublishedEvent

import di.ContentSource

import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.TimeZone

import models.DisplayPerformance

interface ArtistRemoteApi {
    suspend fun getArtistList(
        accountId : String,
        yearData : YearData
    ): ResultOf<List<Artist>>

    suspend fun getArtistListR2(
            yearData : YearData,
            currentVersionState: CurrentVersionState,
    ): ResultOf<List<Artist>>

    /**
     * Takes both the locally loaded version and the remote version, so the caller supplies the two
     * versions being compared.
     */
    suspend fun getNewChanges(
        accountId : String,
        yearData: YearData,
        currentLoadedVersion : Long,
        remoteVersion : Long
    ): ResultOf<List<Artist>>

    suspend fun getNewChangesR2(
        fullPerformanceList: List<DisplayPerformance>,
        accountId: String,
        yearData: YearData,
        currentLoadedVersion: Long,
        currentVersionState: CurrentVersionState
    ): ResultOf<List<Artist>>

    /**
     * Returns Unit rather than ResultOf, so the caller gets no result value.
     */
    suspend fun uploadData(
        festivalData : List<Artist>,
        zoneId: TimeZone
    )

    /**
     * Returns a plain Int, while the change calls take their versions as Long.
     */
    suspend fun getLiveVersion(accountId: String, yearData: YearData): Int

    /**
     * The caller must collect the returned Flow to receive successive version-state results.
     */
    suspend fun listenForEventUpdates(accountId: String, yearData: YearData, contentSource: ContentSource): Flow<ResultOf<CurrentVersionState>>

    suspend fun publishDraftLineupToWebsite(
        account: Account,
        yearData: YearData,
        fullPerformanceList: List<DisplayPerformance>,
    ): ResultOf<Unit>

    /**
     * currentPublishedEvent is nullable, so a caller may pass null.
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
        currentVersionState: CurrentVersionState,
    ): ResultOf<Unit>

    suspend fun getCurrentVersionState(
        contentSource: ContentSource,
        accountId: String,
        eventId: String
    ): ResultOf<CurrentVersionState>

}
