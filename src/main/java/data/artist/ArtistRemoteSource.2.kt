/*
 * Reads and writes an event's artist lineup and version markers in Firestore, and uploads JSON
 * exports through the image uploader. Reads follow the path
 * accounts/{accountId}/{eventId}/{document}, where the document is a content source's name,
 * "draft" or "live". Version documents hold a number that the change queries compare against each
 * artist's own version. The R2 reads go through the festival export source instead of Firestore.
 * Publishing uploads a JSON export first and only then commits the live Firestore writes in one
 * transaction, while draft edits commit artist writes and draft stamps in their own transaction;
 * most methods log, rethrow cancellation and wrap other exceptions in ResultOf.Failure.
 */
package data.artist

import common.ImageUploader

import data.account.DataRetrievalException
import data.account.InvalidCacheReturn
import data.account.ResultOf
import data.account.model.Account
import data.account.model.ArtistNetwork
import data.account.model.YearData
import data.artist.model.Artist
import data.artist.model.Performance
import data.festivalexport.FestivalExportRemoteSource
import data.publishedevents.models.PublishedEvent
import data.webexport.ArtistPerformanceExport
import data.webexport.FestivalExport

import dev.gitlive.firebase.firestore.FirebaseFirestore

import di.ContentSource
import di.MultiLogger

import extensions.mapListToDomain
import extensions.toFirebaseSearchList

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.serialization.json.Json

import models.DisplayPerformance

/**
 * Implements ArtistRemoteApi over Firestore. repoContentSource picks the document that
 * getArtistList and getNewChanges read, separately from the content source passed to the listen
 * and version-state calls.
 */
class ArtistRemoteSource(
    private val fireStore: FirebaseFirestore,
    val logger: MultiLogger,
    private val repoContentSource: ContentSource,
    private val imageUploader: ImageUploader,
    private val festivalExportSource: FestivalExportRemoteSource
) : ArtistRemoteApi {
    /**
     * Set to true by listenForEventUpdates whenever a listened document does not exist; nothing in
     * this class sets it back to false, so it reports whether any missing snapshot has been seen.
     */
    var isSnapShotNull: Boolean = false

    /**
     * Reads one version-state document once and maps it with the content source name; any read or
     * decode exception is returned as a Failure.
     */
    override suspend fun getCurrentVersionState(contentSource: ContentSource, accountId: String, eventId: String): ResultOf<CurrentVersionState> {

        logger.i("getCurrentVersionState")

        try {

            val reference =
                fireStore.collection("accounts")
                    .document(accountId)
                    .collection(eventId)
                    .document(contentSource.named)

            val document = reference.get()

            val version = document.data<CurrentVersionStateNetwork>()

            return ResultOf.Success(version.mapToDomain(contentSource.named))

        } catch (e: CancellationException) {
            logger.e("getCurrentVersionState CancellationException", e)
            // Cancellation is rethrown before the general catch so coroutine cancellation is never
            // turned into a Failure result; every try block in this class orders its catches this
            // way.
            throw e
        } catch (e: Exception) {
            logger.e("getCurrentVersionState exception", e)
            return ResultOf.Failure(e)
        }

    }

    /**
     * Returns the live document's version converted to Int, or -1 when the read or decode fails.
     */
    override suspend fun getLiveVersion(accountId: String, yearData: YearData):Int {

        logger.i("getLiveVersion")

        try{

            val reference =
                fireStore.collection("accounts")
                    .document(accountId)
                    .collection(yearData.eventId)
                    .document("live")

            val document = reference.get()

            val version = document.data<Version>()

            return version.version.toInt()

        }catch (e:CancellationException){
            logger.e("getLiveVersion CancellationException", e)
            throw e
        }
        catch (e:Exception){
            logger.e("getLiveVersion exception", e)
            // -1 is the failure value callers receive here instead of a ResultOf; cancellation
            // still propagates above.
            return -1
        }

    }

    /**
     * The try only guards building the reference and the flow, so errors raised later while
     * snapshots are being collected reach the collector rather than the catch below.
     */
    override suspend fun listenForEventUpdates(accountId: String, yearData: YearData, contentSource: ContentSource): Flow<ResultOf<CurrentVersionState>> {

            try {

                val document = fireStore.collection("accounts")
                    .document(accountId).collection(yearData.eventId).document(contentSource.named)

                logger.i("listenForUpdates path @ ${contentSource.named}: "+document.path)

                // Each existing snapshot is decoded and mapped with the content source name,
                // giving one Success per change to that document.
                return document.snapshots
                    .mapNotNull { snapshot ->
                        // A missing document is flagged and skipped instead of emitted
                        if (!snapshot.exists) {
                            isSnapShotNull = true
                            return@mapNotNull null
                        }
                        ResultOf.Success(snapshot.data<CurrentVersionStateNetwork>().mapToDomain(contentSource.named))
                    }


            } catch (exception: CancellationException) {
                logger.e("listenForEventUpdates CancellationException", exception)
                throw exception
            } catch (exception: Exception) {
                logger.e("Artist TEST FLOW ERROR")
                // A failure while building the flow is delivered as a one-item flow, so callers
                // receive a Flow in both cases.
                return flow<ResultOf<CurrentVersionState>> { emit(ResultOf.Failure(exception)) }
            }


    }

    /**
     * Delegates to the festival export source, passing the method name as a tag; no account id is
     * used on this path.
     */
    override suspend fun getArtistListR2(
        yearData: YearData,
        currentVersionState: CurrentVersionState
    ): ResultOf<List<Artist>> {
        return festivalExportSource.getArtistList("getArtistListR2", yearData.eventId, currentVersionState)
    }

    /**
     * Fetches every artist document under the repo content source and maps them with the event id
     * and the year and zone id as strings.
     */
    override suspend fun getArtistList(accountId: String, yearData: YearData): ResultOf<List<Artist>> {

        logger.i("getArtistList")

        try {

            val path = fireStore.collection("accounts")
                .document(accountId)
                .collection(yearData.eventId)
                .document(repoContentSource.named)
                .collection("artists")


            val result = path.get()

            // An empty cached result becomes DataRetrievalException and any other cached result
            // InvalidCacheReturn, so Success only carries data that did not come from the cache;
            // getNewChanges applies the same two checks.
            if (result.documents.isEmpty() && result.metadata.isFromCache) return ResultOf.Failure(
                DataRetrievalException()
            )

            if (result.metadata.isFromCache) return ResultOf.Failure(InvalidCacheReturn())

            val artistList = result.documents.map {
                it.data<ArtistNetwork>()
            }


            return ResultOf.Success(artistList.mapListToDomain(yearData.eventId, yearData.year.toString(), yearData.zoneId.toString()))

        } catch (e: CancellationException) {
            logger.e("getArtistList CancellationException", e)
            throw e
        } catch (e: Exception) {
            logger.e("getArtistList", e)
            return ResultOf.Failure(e)
        }

    }

    /**
     * Combines remote artists newer than the loaded version with deletion records for locally
     * known performances that no longer appear in the remote list.
     */
    override suspend fun getNewChangesR2(
        fullPerformanceList: List<DisplayPerformance>,
        accountId: String,
        yearData: YearData,
        currentLoadedVersion: Long,
        currentVersionState: CurrentVersionState
    ): ResultOf<List<Artist>> {

        try {

            val resultResponse =
                festivalExportSource.getArtistList("getNewChangesR2", yearData.eventId, currentVersionState)

            return when (resultResponse) {
                is ResultOf.Failure -> {
                    return resultResponse
                }
                is ResultOf.Success -> {

                    val result = resultResponse.result

                    // Strictly greater: with currentLoadedVersion 7, artists at version 7 are left
                    // out and those at 8 or above are returned.
                    val changes = result.filter {
                        it.version > currentLoadedVersion
                    }


                    // Built from the whole remote result, not just the changes, and only from the
                    // first performance of each artist.
                    val updatedIds = result.mapNotNull {
                        it.performanceList.firstOrNull()?.performanceId
                    }.toSet()

                    // Every local performance whose id is not in updatedIds becomes a
                    // one-performance Artist marked deleted. Example: local p1, p2 and p3 against
                    // remote first performances p1 and p2 yields one deletion record, for p3.
                    val removedPerformanceList =
                        fullPerformanceList
                            .filter { !updatedIds.contains(it.performanceId) }
                            .map {
                                // Artist fields are copied from the display row, keeping the row's
                                // existing version, and isLastChangeNotifiable is set to true.
                                Artist(
                                    artistId = it.artistId,
                                    eventId = yearData.eventId,
                                    year = yearData.year,
                                    version = it.version,
                                    name = it.artistName,
                                    description = it.artistDescription,
                                    imageUrl = it.artistImageUrl,
                                    imageWidth = it.imageWidth,
                                    imageHeight = it.imageHeight,
                                    genreList = it.genreList,
                                    socialList = it.socialList,
                                    listOf(
                                        Performance(
                                            performanceId = it.performanceId,
                                            accountId = accountId,
                                            eventId = yearData.eventId,
                                            stage = it.stageKey,
                                            startTime = it.startTime,
                                            endTime = it.endTime,
                                            isDeleted = true
                                        )
                                    ),
                                    isLastChangeNotifiable = true
                                )
                            }

                    logger.i("R2 Get New Changes $changes found")
                    // Deletion records follow the changed artists in the returned list.
                    ResultOf.Success(changes + removedPerformanceList)
                }
            }


        } catch (exception: CancellationException) {
            logger.e("getNewChangesR2 CancellationException", exception)
            throw exception
        } catch (exception: Exception) {
            logger.e("getNewChangesF2", exception)
            return ResultOf.Failure(exception)
        }
    }

    /**
     * Queries the Firestore artist collection for documents above the loaded version;
     * remoteVersion is only used in the log line.
     */
    override suspend fun getNewChanges(
        accountId: String,
        yearData: YearData,
        currentLoadedVersion: Long,
        remoteVersion: Long
    ): ResultOf<List<Artist>> {

        logger.i("Get New Changes:  Current Version: $currentLoadedVersion  New Version: $remoteVersion")

        try {

            val path = fireStore.collection("accounts")
                .document(accountId)
                .collection(yearData.eventId)
                .document(repoContentSource.named)
                .collection("artists")



            // The version field is compared as a double: with 5 loaded the query asks for version
            // >= 6.0, the same cut-off as the strict check in getNewChangesR2 for whole-number
            // versions.
            val query =
                path.where {
                    "version" greaterThanOrEqualTo currentLoadedVersion.toDouble() + 1
                }

            val result = query.get()

            if (result.documents.isEmpty() && result.metadata.isFromCache) return ResultOf.Failure(
                DataRetrievalException()
            )

            if (result.metadata.isFromCache) return ResultOf.Failure(InvalidCacheReturn())

            val artistList = result.documents.map {
                it.data<ArtistNetwork>()
            }


            return ResultOf.Success(artistList.mapListToDomain(yearData.eventId, yearData.year.toString(), yearData.zoneId.toString()))

        } catch (exception: CancellationException) {
            logger.e("getNewChanges CancellationException", exception)
            throw exception
        } catch (exception: Exception) {
            logger.e("getNewChanges", exception)
            return ResultOf.Failure(exception)
        }

    }

    override suspend fun uploadData(festivalData: List<Artist>, zoneId: TimeZone) {

    }

    /**
     * Uploads a JSON export of the draft lineup in which only account, date and artist details are
     * filled in; times, stages, versions and the other event fields are left empty, zero or null.
     */
    override suspend fun publishDraftLineupToWebsite(
        account: Account,
        yearData: YearData,
        fullPerformanceList: List<DisplayPerformance>
    ): ResultOf<Unit> {

        // Arguments are positional and must follow FestivalExport's constructor order. The first
        // and last entries of dateList supply the start and end strings, so an empty dateList
        // throws from first(), and this method has no catch.
        val festivalExport =
            FestivalExport(
                yearData.appVersion,
                account.accountId,
                yearData.eventId,
                yearData.year,
                0,
                0,
                account.accountName,
                yearData.dateList.first().toString(),
                yearData.dateList.last().toString(),
                yearData.zoneId.toString(),
                "",
                account.socialList,
                account.iconImageUrl,
                account.bannerImageUrl,
                "",
                "",
                null,
                "",
                "",
                emptyList(),
                emptyList(),
                emptyList(),
                null,
                emptyList(),
                fullPerformanceList.map {
                    ArtistPerformanceExport(
                        artistId = it.artistId,
                        performanceId = it.performanceId,
                        startTime = "",
                        endTime = "",
                        name = it.artistName,
                        description = it.artistDescription,
                        imageUrl = it.artistImageUrl,
                        imageWidth = it.imageWidth,
                        imageHeight = it.imageHeight,
                        genreList = it.genreList,
                        socialList = it.socialList,
                        stageKey = "",
                        stageName = "",
                        stageColor = "",
                        tagColor = null,
                        version = 0,
                        isLastChangeNotifiable = false
                    )
                },
                account.isCommunityEvent,
            )

        val exportJson = Json.encodeToString(FestivalExport.serializer(), festivalExport)

            // A Failure from the upload is returned unchanged; on Success the method waits one
            // second before reporting success.
            when(val uploadLiveMobile = imageUploader.uploadJson(account.accountId, yearData.eventId, exportJson)){
                is ResultOf.Failure -> {
                    return uploadLiveMobile
                }
                is ResultOf.Success -> {
                    logger.i("Successfully Uploaded Draft Lineup")
                    delay(1000)
                    return ResultOf.Success(Unit)
                }
            }


    }

    /**
     * Publishes the draft. It uploads a full JSON export, then writes the published event entry,
     * live year data, schedule listener time, changed artists, live version and account timestamp
     * in a single Firestore transaction.
     */
    override suspend fun publishDraftToLive(
        account: Account,
        yearData: YearData,
        currentPublishedEvent: PublishedEvent?,
        fullPerformanceList: List<DisplayPerformance>,
        changedArtistList: List<Artist>,
        updatedCurrentVersionState: CurrentVersionState
    ): ResultOf<Unit> {

        // Version 0 is rejected before any upload, so nothing is exported or written without a
        // nonzero artist version.
        if (updatedCurrentVersionState.artistVersion == 0L) {
            return ResultOf.Failure(IllegalArgumentException("Invalid Version"))
        }

        // Unlike the draft-lineup export, this one carries the new version numbers, real start and
        // end times and stage details; the version state's Long values are narrowed with toInt.
        val festivalExportTest =
            FestivalExport(
                yearData.appVersion,
                account.accountId,
                yearData.eventId,
                yearData.year,
                updatedCurrentVersionState.yearDataVersion.toInt(),
                updatedCurrentVersionState.artistVersion.toInt(),
                account.accountName,
                yearData.dateList.first().toString(),
                yearData.dateList.last().toString(),
                yearData.zoneId.toString(),
                yearData.about,
                account.socialList,
                account.iconImageUrl,
                account.bannerImageUrl,
                account.websiteUrl,
                account.storeUrl,
                null,
                yearData.mapUrl,
                account.supportEmail,
                yearData.stageList,
                yearData.tagColorList,
                yearData.additionalContentTypeList,
                yearData.directions,
                yearData.faqList,
                fullPerformanceList.map {
                    ArtistPerformanceExport(
                        artistId = it.artistId,
                        performanceId = it.performanceId,
                        startTime = it.startTime.toString(),
                        endTime = it.endTime.toString(),
                        name = it.artistName,
                        description = it.artistDescription,
                        imageUrl = it.artistImageUrl,
                        imageWidth = it.imageWidth,
                        imageHeight = it.imageHeight,
                        genreList = it.genreList,
                        socialList = it.socialList,
                        stageKey = it.stageKey,
                        stageName = it.stageName,
                        stageColor = it.stageColor,
                        tagColor = it.tagColor,
                        version = it.version,
                        isLastChangeNotifiable = it.isLastChangeNotifiable
                    )
                },
                account.isCommunityEvent,
                sponsorImageUrl = yearData.sponsorImageUrl,
                sponsorLink = yearData.sponsorClickUrl,
                isForcedSingleStageView = yearData.isForcedSingleStageView
            )

        val exportJsonTest = Json.encodeToString(FestivalExport.serializer(), festivalExportTest)

        // The upload runs before and outside the transaction. If it fails, nothing in Firestore is
        // written; if it succeeds, a one-second delay comes before the transaction.
        when(val uploadLiveMobile = imageUploader.uploadJson(account.accountId, yearData.eventId, exportJsonTest)){
            is ResultOf.Failure -> {
                return uploadLiveMobile
            }
            is ResultOf.Success -> {
                delay(1000)
            }
        }


        // The search fields are derived from the account name: a lowercase copy and the word list
        // from toFirebaseSearchList. A null directions value leaves the location empty.
        val publishedEvent = PublishedEvent(
            accountId = account.accountId,
            accountName = account.accountName,
            accountNameSearch = account.accountName.lowercase(),
            searchableWordArray = account.accountName.toFirebaseSearchList(),
            eventId = yearData.eventId,
            ownerId = account.ownerId,
            imageUrl = account.iconImageUrl,
            startDate = yearData.dateList.first().date,
            endDate = yearData.dateList.last().date,
            bannerUrl = account.bannerImageUrl,
            appVersion = yearData.appVersion.toLong(),
            eventDescription = yearData.about,
            eventLocation = yearData.directions?.shortLocation() ?: "",
            url = account.websiteUrl,
            festivalSocialList = account.socialList,
            sponsorImageUrl =  yearData.sponsorImageUrl,
            sponsorClickUrl = yearData.sponsorClickUrl,
            isCommunityEvent = account.isCommunityEvent
        )

        try {

            val zoneId = yearData.zoneId
            val accountRef = fireStore.collection("accounts")
                .document(account.accountId)

            val liveArtistRef = fireStore.collection("accounts")
                .document(account.accountId)
                .collection(yearData.eventId).document("live").collection("artists")

            val liveYearDataRef =
                fireStore.collection("accounts").document(account.accountId).collection(yearData.eventId)
                    .document("live").collection("yeardata").document("yeardata")

            val liveVersionRef = fireStore.collection("accounts")
                .document(account.accountId).collection(yearData.eventId)
                .document("live")

            val liveScheduleListenerRef =
                fireStore.collection("accounts")
                    .document(account.accountId)
                    .collection(yearData.eventId)
                    .document("liveScheduleListener")


            val publishedListRef = fireStore.collection("published_events")
                .document(account.accountId)

            println("publishDraftToLive Path: ${liveArtistRef.path}")

            // The account read comes before every write because Firestore transactions require all
            // reads to precede writes; the writes below then commit together or not at all.
            fireStore.runTransaction {

                get(accountRef)

                // A missing published event is created with set and an existing one is changed
                // with update, since Firestore's update fails on a document that does not exist.
                if (currentPublishedEvent == null) {

                    set(
                        publishedListRef,
                        publishedEvent
                    )

                } else {
                    update(
                        publishedListRef,
                        publishedEvent,
                    )
                }



                // These calls use update rather than set, so the live year data, schedule
                // listener, live and account documents must already exist for the transaction to
                // commit.
                update(
                    liveYearDataRef,
                    yearData
                )

                update(
                    liveScheduleListenerRef,
                    "time" to TimestampSerializer.fromInstant(Clock.System.now(), yearData.zoneId),
                )

                // Only the changed artists are written, keyed by artistId: deleted ones are
                // removed from the live collection and the rest replace their stored document
                // entirely.
                changedArtistList.forEach {

                    if (it.isDeleted) {
                        delete(
                            liveArtistRef.document(it.artistId)
                        )
                    } else {
                        set(
                            liveArtistRef.document(it.artistId),
                            it.toNetworkObject()
                        )
                    }

                }

                // Stored as a double in the same live document that getLiveVersion reads back.
                update(
                    liveVersionRef,
                    "version" to updatedCurrentVersionState.artistVersion.toDouble()
                )

                update(
                    accountRef,
                    "lastPublished" to TimestampSerializer.fromInstant(Clock.System.now(), zoneId)
                )

            }

            return ResultOf.Success(Unit)
        } catch (exception: CancellationException) {
            logger.e("publishDraftToLive CancellationException", exception)
            throw exception
        } catch (exception: Exception) {
            logger.e("publishDraftToLive error", exception)
            return ResultOf.Failure(exception)
        }


    }

    /**
     * Applies draft edits to the draft artist collection and stamps the draft document's version
     * and lastModified, all inside one transaction.
     */
    override suspend fun updateDraftSchedule(
        account: Account,
        yearData: YearData,
        artistList: List<Artist>,
        updatedCurrentVersionState: CurrentVersionState
    ): ResultOf<Unit> {


        try {

            val zoneId = yearData.zoneId

            val draftArtistRef =
                fireStore.collection("accounts")
                    .document(account.accountId)
                    .collection(yearData.eventId)
                    .document("draft")
                    .collection("artists")

            val draftVersionRef = fireStore.collection("accounts")
                .document(account.accountId).collection(yearData.eventId)
                .document("draft")

            fireStore.runTransaction {



                // Deleted artists are removed; the others are written with merge = true, so stored
                // fields absent from the network object keep their values, unlike the full
                // overwrite used for live artists.
                artistList.forEach {

                    if (it.isDeleted) {
                        delete(
                            draftArtistRef.document(it.artistId)
                        )
                    } else {
                        set(
                            draftArtistRef.document(it.artistId),
                            it.toNetworkObject(),
                            merge = true
                        )
                    }

                }

                // Both updates target the same draft document and need it to exist already.
                update(
                    draftVersionRef,
                    "version" to updatedCurrentVersionState.artistVersion.toDouble()
                )

                update(
                    fireStore.collection("accounts")
                        .document(account.accountId)
                        .collection(yearData.eventId)
                        .document("draft"),
                    "lastModified" to TimestampSerializer.fromInstant(Clock.System.now(), zoneId)
                )

            }

            return ResultOf.Success(Unit)
        }
        catch (exception: CancellationException){
            logger.e("updateDraftSchedule CancellationException", exception)
            throw exception
        }
        catch (exception: Exception) {
            // Unlike the other methods, this path returns the Failure without logging it.
            return ResultOf.Failure(exception)
        }
    }


}
