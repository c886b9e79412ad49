package data.publishedevents

import common.R2ImageUploaderDemo
import common.TimeProvider
import data.StandInFixtures
import data.StandInFixtures.logger
import data.account.AccountLocalSource
import data.account.AccountRemoteSource
import data.account.AccountRepository
import data.account.ResultOf
import data.artist.ArtistLocalSource
import data.artist.ArtistRemoteSource
import data.artist.ArtistRepository
import data.festivalexport.FestivalExportRemoteSource
import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.auth.auth
import dev.gitlive.firebase.functions.functions
import di.ContentSource
import di.PublishedEventRemoteSourceJvm
import io.ktor.client.HttpClient
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

/** An event published from its draft is found by the event search, on the Firebase stand-in. */
class PublishedEventSearchTest {

    /**
     * The one database and settings object feed the local sources of all three repositories, so
     * the account added below is the one the other repositories see.
     */
    private val database = StandInFixtures.database()
    private val settings = StandInFixtures.settings()
    private val httpClient = HttpClient()
    /**
     * The festival export reads the Live source. It is passed to both the account and the artist
     * remote sources.
     */
    private val festivalExport = FestivalExportRemoteSource(httpClient, logger, ContentSource.Live.named)
    private val accounts = AccountRepository(
        AccountLocalSource(database.accountQueries, database.yearDataQueries, database.currentVersionStateQueries, settings),
        AccountRemoteSource(Firebase.auth, StandInFixtures.firestore, logger, festivalExport, Firebase.functions),
        logger, settings, TimeProvider
    )
    /**
     * Both the local and the remote source here use ContentSource.Draft, so publishDraftToLive
     * copies from Draft into Live.
     */
    private val draftArtists = ArtistRepository(
        ArtistLocalSource(database.artistQueries, database.favoritePerformanceQueries, database.currentVersionStateQueries, settings, ContentSource.Draft),
        ArtistRemoteSource(StandInFixtures.firestore, logger, ContentSource.Draft, R2ImageUploaderDemo(), festivalExport),
        logger, settings
    )
    /**
     * The remote source reads ContentSource.Live.named, the same source the publish step writes,
     * so the search can find what was just published.
     */
    private val publishedEvents = PublishedEventRepository(
        remote = PublishedEventRemoteSourceJvm(StandInFixtures.firestore, logger, settings, httpClient, ContentSource.Live.named),
        local = PublishedEventLocalSource(database.publishedEventsQueries, logger),
        logger = logger,
        settings = settings
    )

    @Test
    fun publishedEvent_isFoundByAWordOfItsName() = runBlocking {
        val account = StandInFixtures.newAccount(name = "Harbour Nights Festival")
        val yearData = StandInFixtures.yearDataFor(account)
        accounts.addNewAccount(account, yearData)
        val artist = StandInFixtures.artist(account, yearData, "The Tides")

        // currentPublishedEvent is null because nothing has yet been published for this new
        // account. The Live version state carries artistVersion 2.
        val published = draftArtists.publishDraftToLive(
            account = account,
            yearData = yearData,
            currentPublishedEvent = null,
            fullPerformanceList = listOf(),
            changedArtistList = listOf(artist),
            updatedCurrentVersionState = StandInFixtures.versionState(ContentSource.Live.named, yearData.eventId, artistVersion = 2L)
        )
        assertIs<ResultOf.Success<Unit>>(published)

        // "Nights" is a middle word of the name with a capital N. The search field checked below
        // is the whole name in lower case.
        val found = publishedEvents.searchPublishedEvents("Nights")
        assertIs<ResultOf.Success<*>>(found)
        val event = (found.result as List<*>).filterIsInstance<data.publishedevents.models.PublishedEvent>()
            .single { it.accountId == account.accountId }
        assertEquals(yearData.eventId, event.eventId)
        assertEquals("harbour nights festival", event.accountNameSearchField)
        // A search with no match still succeeds. Only the absence of this account's event is
        // checked, because other tests' events may turn up.
        val nothing = publishedEvents.searchPublishedEvents("no such words")
        assertTrue(nothing is ResultOf.Success && nothing.result.none { it.accountId == account.accountId })
    }
}
