package data.artist

import data.account.ResultOf
import data.account.model.YearData

import dev.gitlive.firebase.firestore.DocumentSnapshot
import dev.gitlive.firebase.firestore.ServerTimestampBehavior

import di.ContentSource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

/**
 * Maps each Firestore snapshot into a version result; a snapshot yields nothing only when it is
 * missing and the direct query also fails, so collectors never see a null.
 */
class ListenForEventUpdatesMappedFlow(
    private val upstream: Flow<DocumentSnapshot>,
    private val artistRemoteSource: ArtistRemoteSource,
    private val contentSource: ContentSource,
    private val accountId: String,
    private val yearData: YearData
) : Flow<ResultOf<CurrentVersionState>> by upstream.mapNotNull({ snapShot ->
    try {
        // We received a snapshot of data.
        with(artistRemoteSource.logger) { i("Checking If ${contentSource.named} Snapshot Exists") }
        if (snapShot.exists) {
            // The snapshot exists again, so clear the flag left by an earlier missing snapshot
            if (artistRemoteSource.isSnapShotNull) {
                // Reset before anything else so the recovery is logged once, not on every later
                // snapshot.
                artistRemoteSource.isSnapShotNull = false
                with(artistRemoteSource.logger) { e("Snap Shot Was Null But Is No Longer Null", Exception("Fallback Recovers")) }
            }
            artistRemoteSource.logger.i("Snapshot Exists")
            val networkPackage =
                snapShot.data(CurrentVersionStateNetwork.serializer(), ServerTimestampBehavior.NONE)
            artistRemoteSource.logger.i("Current Version State: $networkPackage")
            // After retrieving the object I can parse out the version code
            artistRemoteSource.logger.i("Version Code for $contentSource: ${networkPackage.version}")
            // We Will Now Map to Domain For Consumer
            ResultOf.Success(networkPackage.mapToDomain(contentSource.named))
        } else {
            // The snapshot does not exist so we will run a query directly to the file
            artistRemoteSource.logger.i("Snapshot Does Not Exist. Attempt to fetch manually")
            // Set Snapshot Null
            artistRemoteSource.isSnapShotNull = true
            // Time For Query To Maybe Work
            when (val versionState = artistRemoteSource.getCurrentVersionState(
                contentSource,
                accountId,
                yearData.eventId
            )) {
                is ResultOf.Failure -> {
                    // We Failed To Recover
                    with(artistRemoteSource.logger) { e("Snap Shot Was Null And Failed To Query Directly", Exception("Fallback Error")) }
                    // Nothing is emitted for this snapshot
                    null
                }
                is ResultOf.Success -> {
                    // We Attempted To Fetch Fallback And It Worked
                    with(artistRemoteSource.logger) { e("Snap Shot Backup Success", Exception("Fallback Success")) }
                    // Return Result Because Success
                    ResultOf.Success(versionState.result)
                }
            }
        }
    } catch (e: Exception) {
        // Exceptions thrown while decoding or during the direct query become a Failure value, so
        // the flow keeps running for the next snapshot.
        with(artistRemoteSource.logger) { e("Exception Getting Current Version State", e) }
        ResultOf.Failure(e)
    }
})
