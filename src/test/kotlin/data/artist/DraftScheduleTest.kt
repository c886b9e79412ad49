/*
 * Saves a two-artist draft schedule with ArtistRepository and reads it back. The account and its
 * year data are first added through an AccountRepository on the same database, settings and
 * Firestore; updateDraftSchedule then writes the artists with a version state whose artistVersion
 * is 2, and the test waits on getArtistListFlow for them and reads the remote version state back.
 */
package data.artist

import common.R2ImageUploaderDemo
import data.StandInFixtures
import data.StandInFixtures.logger
import data.account.AccountLocalSource
import data.account.AccountRemoteSource
import data.account.AccountRepository
import data.account.ResultOf
import data.artist.model.Artist
import data.festivalexport.FestivalExportRemoteSource
import common.TimeProvider
import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.auth.auth
import dev.gitlive.firebase.functions.functions
import di.ContentSource
import io.ktor.client.HttpClient
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

/** The draft schedule saved through the artist repository, on the Firebase stand-in. */
class DraftScheduleTest {

    private val database = StandInFixtures.database()
    private val settings = StandInFixtures.settings()
    /**
     * One FestivalExportRemoteSource, named for the draft source, is shared by the account and
     * artist remote sources.
     */
    private val festivalExport = FestivalExportRemoteSource(HttpClient(), logger, ContentSource.Draft.named)
    private val accounts = AccountRepository(
        AccountLocalSource(database.accountQueries, database.yearDataQueries, database.currentVersionStateQueries, settings),
        AccountRemoteSource(Firebase.auth, StandInFixtures.firestore, logger, festivalExport, Firebase.functions),
        logger, settings, TimeProvider
    )
    /**
     * Both the local and the remote artist source are bound to ContentSource.Draft; images go
     * through R2ImageUploaderDemo.
     */
    private val draftArtists = ArtistRepository(
        local = ArtistLocalSource(
            database.artistQueries, database.favoritePerformanceQueries, database.currentVersionStateQueries,
            settings, ContentSource.Draft
        ),
        remote = ArtistRemoteSource(StandInFixtures.firestore, logger, ContentSource.Draft, R2ImageUploaderDemo(), festivalExport),
        logger = logger,
        settings = settings
    )

    @Test
    fun draftSchedule_isSavedWithItsVersionAndListedBack() = runBlocking {
        val account = StandInFixtures.newAccount()
        val yearData = StandInFixtures.yearDataFor(account)
        // Adds the account and its event first, so the schedule is saved under an existing
        // account.
        accounts.addNewAccount(account, yearData)
        val artists = listOf(StandInFixtures.artist(account, yearData, "The Tides"), StandInFixtures.artist(account, yearData, "Gulls"))
        // artistVersion 2 is one above the fixture default, so reading 2 back below shows the save
        // wrote the new version.
        val nextVersion = StandInFixtures.versionState(ContentSource.Draft.named, yearData.eventId, artistVersion = 2L)

        assertIs<ResultOf.Success<Unit>>(draftArtists.updateDraftSchedule(account, yearData, artists, nextVersion))

        // first skips failures and empty lists and waits up to ten seconds for a non-empty
        // success.
        val listed = withTimeout(10_000) {
            draftArtists.getArtistListFlow(ContentSource.Draft, nextVersion, account.accountId, yearData)
                .first { it is ResultOf.Success && it.result.isNotEmpty() }
        }
        // Both sides are sorted by artistId, since the listing order is not part of what is
        // checked.
        assertEquals(artists.sortedBy { it.artistId }, (listed as ResultOf.Success<List<Artist>>).result.sortedBy { it.artistId })
        val version = draftArtists.getRemoteCurrentVersionState(ContentSource.Draft, account.accountId, yearData.eventId)
        assertEquals(2L, (version as ResultOf.Success).result.artistVersion)
    }
}
