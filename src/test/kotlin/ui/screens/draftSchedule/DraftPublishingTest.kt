/*
 * Walks one event from draft to live: an organiser signs up and in, the account and year data are
 * added through the Draft repository, one artist is saved through DraftViewModel, and the draft
 * grid's load fills the local store. The review is then run unpaid, a paid payment document is
 * written, the review runs again, and publishing is checked through the live version state, the
 * live artist document and the uploaded event JSON. The order matters, since the review reads the
 * local draft store that only the grid's flow fills. Koin is started per test, and stop signs the
 * organiser out before stopping it.
 */
package ui.screens.draftSchedule

import coil3.PlatformContext
import com.russhwolf.settings.Settings
import common.TimeFormat
import data.StandInFixtures
import data.account.AccountRepositoryApi
import data.account.ResultOf
import data.account.model.PaymentStatusNetwork
import data.artist.ArtistRepositoryApi
import data.artist.CurrentVersionState
import data.artist.model.Artist
import data.artist.model.Performance
import dev.gitlive.firebase.firestore.FirebaseFirestore
import di.ContentSource
import di.TestKoin
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.LocalDateTime
import models.DisplayPerformance
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import standin.ObjectStore
import standin.Organisers
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertNotNull
import kotlin.test.assertTrue

/**
 * Review and publish through DraftViewModel as the Koin module builds it, on the stand-in: an
 * unpaid event cannot publish; once the test itself marks the payment document paid, publishing
 * puts the draft live and uploads the event JSON.
 */
class DraftPublishingTest {
    private lateinit var koin: Koin

    @BeforeTest
    fun start() {
        koin = TestKoin.start()
    }

    @AfterTest
    fun stop() = runBlocking {
        // Signing out comes first, while Koin and its services are still running.
        Organisers.users.signOut()
        TestKoin.stop()
    }

    /**
     * Polls editorViewUiState.value every 20 ms rather than collecting the flow, so states that
     * pass between polls are never seen; fails after 20 s.
     */
    private inline fun <reified T : EditorViewUiState> DraftViewModel.await(crossinline match: (T) -> Boolean = { true }): T =
        runBlocking {
            withTimeout(20_000) {
                while (true) {
                    val state = editorViewUiState.value
                    if (state is T && match(state)) return@withTimeout state
                    delay(20)
                }
                // The loop only exits through return@withTimeout, so this line never runs; it
                // gives the lambda a result of type T.
                @Suppress("UNREACHABLE_CODE") error("unreachable")
            }
        }

    @Test
    fun publishingIsBehindThePaymentAndThenPutsTheDraftLive() = runBlocking {
        // signUp then signIn yields the owner id that both the account and the payment document
        // carry.
        val ownerId = Organisers.signIn(Organisers.signUp())
        val account = StandInFixtures.newAccount().copy(ownerId = ownerId)
        val yearData = StandInFixtures.yearDataFor(account)
        val eventId = yearData.eventId
        val stage = yearData.stageList.first()
        // The account must exist in the Draft store before the view model is built from it.
        assertIs<ResultOf.Success<*>>(koin.get<AccountRepositoryApi> { parametersOf(ContentSource.Draft) }.addNewAccount(account, yearData))

        val viewModel: DraftViewModel = koin.get {
            parametersOf(account, yearData, DirectToPublishingType.NotPublishing, false, PlatformContext.INSTANCE)
        }
        val artist = Artist(
            artistId = "AID-live", eventId = eventId, year = 2026, version = 1, name = "Live Band",
            description = "", imageUrl = null, imageWidth = 0, imageHeight = 0, genreList = emptyList(),
            socialList = emptyList(), isLatestChangeNotifiable = true,
            performanceList = listOf(
                Performance("PID-live", account.accountId, eventId, stage.key, LocalDateTime(2026, 7, 3, 20, 0), LocalDateTime(2026, 7, 3, 21, 0))
            ),
        )
        val draftRepository = koin.get<ArtistRepositoryApi> { parametersOf(ContentSource.Draft) }
        // The draft's version as the editor has it: the new event's draft on the server (its artists at
        // version 1, as live), not the empty local store.
        val draftVersion = draftRepository.getCurrentVersionStateRemoteIfNoLocal(ContentSource.Draft, account.accountId, eventId)
        val saved = CompletableDeferred<Exception?>()
        // As the editor does, the saved artist carries the draft's next artist version.
        viewModel.updateDraftSchedule(draftVersion, account, yearData, listOf(artist.copy(version = draftVersion.artistVersion.toInt() + 1)), {}, { saved.complete(it) }, { saved.complete(null) })
        // null means the save reported success.
        assertEquals(null, withTimeout(20_000) { saved.await() })
        // The draft grid beside the editor loads the saved draft into the local store, which the
        // review of changes reads.
        withTimeout(20_000) {
            // Waits until the grid's artist list is a non-empty success, which means the local
            // store now holds the saved artist.
            draftRepository.getArtistListFlow(ContentSource.Draft, draftVersion, account.accountId, yearData)
                .first { it is ResultOf.Success && it.result.isNotEmpty() }
        }
        // Hands the view model the grid's current performances, here the single Live Band
        // performance.
        viewModel.loadCurrentPerformances(
            listOf(
                DisplayPerformance.from(
                    yearData = yearData, timeFormat = TimeFormat.TwentyFour, stageList = yearData.stageList,
                    artist = artist, performance = artist.performanceList.single(), favoriteList = emptyList(),
                    alarmList = emptyList(), seenList = emptyList(), stageMap = yearData.stageList.associateBy { it.key },
                )
            )
        )

        // A new event starts unpaid: the review shows the change but publishing is not enabled.
        viewModel.reviewChangesBeforePublish()
        val unpaid = viewModel.await<EditorViewUiState.Changes>()
        // Unpaid, the change is listed but publishing stays disabled.
        assertFalse(unpaid.isPublishingEnabled)
        assertEquals(listOf("Live Band"), unpaid.changes.map { it.artistName })

        // The test's own call marks the event paid.
        val store = koin.get<FirebaseFirestore>()
        val payment = store.collection("accounts").document(account.accountId).collection(eventId).document("payment")
        // The payment document is written with web and mobile both true and the owner's id,
        // committed as a one-write batch.
        store.batch().set(payment, PaymentStatusNetwork(web = true, mobile = true, ownerId = ownerId)).commit()

        viewModel.reviewChangesBeforePublish()
        // Waits for a Changes state with publishing enabled; the earlier unpaid state does not
        // match.
        val paid = viewModel.await<EditorViewUiState.Changes> { it.isPublishingEnabled }
        // The paid review also records the enabled flag for this event in Settings.
        assertTrue(koin.get<Settings>().getBoolean("publishingEnabled$eventId", false))
        // The first-publish flag is set to false before publishing, so publishChanges runs as for
        // an event already published once.
        koin.get<Settings>().putBoolean("isFirstPublish$eventId", false)

        viewModel.publishChanges(paid)
        // exitFlow emitting true marks that publishing has finished.
        withTimeout(30_000) { viewModel.exitFlow.first { it } }

        // The live version state is read straight from the server, without caching, so it shows
        // what publishing wrote.
        val live = draftRepository.getRemoteCurrentVersionStateWithoutCaching(ContentSource.Live, account.accountId, eventId)
        assertIs<ResultOf.Success<CurrentVersionState>>(live)
        // The live artist version must equal the draft's current one.
        assertEquals(draftRepository.getCurrentVersionState(ContentSource.Draft, yearData).artistVersion, live.result.artistVersion)
        val liveArtist = store.collection("accounts").document(account.accountId).collection(eventId)
            .document("live").collection("artists").document("AID-live").get()
        assertTrue(liveArtist.exists)
        // The event JSON is stored under "events/<eventId>.json" and must name the published band.
        val eventJson = assertNotNull(ObjectStore.get("events/$eventId.json")).decodeToString()
        assertTrue("Live Band" in eventJson)
    }
}
