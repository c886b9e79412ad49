/*
 * Drives AccountRepository with a real AccountLocalSource over an in-memory database and an
 * AccountRemoteSource on Firebase auth, Firestore and functions. Each test first calls
 * addNewAccount, then reads back through getAccount, getActiveAccount, getYearData or
 * getRemoteYearData, or watches listenForUpdates while editAccount writes.
 */
package data.account

import common.TimeProvider
import data.StandInFixtures
import data.StandInFixtures.logger
import data.festivalexport.FestivalExportRemoteSource
import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.auth.auth
import dev.gitlive.firebase.functions.functions
import di.ContentSource
import io.ktor.client.HttpClient
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

/** Accounts and their events through the account repository on the Firebase stand-in. */
class AccountRepositoryTest {

    private val database = StandInFixtures.database()
    private val settings = StandInFixtures.settings()
    /**
     * The local source and the repository get the same settings instance, so what one stores there
     * the other can read.
     */
    private val repository = AccountRepository(
        local = AccountLocalSource(
            accountQueries = database.accountQueries,
            yearDataQueries = database.yearDataQueries,
            currentVersionStateQueries = database.currentVersionStateQueries,
            settings = settings
        ),
        remote = AccountRemoteSource(
            auth = Firebase.auth,
            fireStore = StandInFixtures.firestore,
            logger = logger,
            festivalExportSource = FestivalExportRemoteSource(HttpClient(), logger, ContentSource.Live.named),
            functions = Firebase.functions
        ),
        logger = logger,
        settings = settings,
        timeProvider = TimeProvider
    )

    @Test
    fun newAccount_isReadBackWithItsEventAndYearData() = runBlocking {
        val account = StandInFixtures.newAccount()
        val yearData = StandInFixtures.yearDataFor(account)

        // Success here is the precondition for every read below.
        assertIs<ResultOf.Success<Unit>>(repository.addNewAccount(account, yearData))

        assertEquals(ResultOf.Success(account), repository.getAccount(account.accountId))
        // Adding an account is expected to make it the active one.
        assertEquals(account, repository.getActiveAccount())
        // the draft year data as the server holds it, through the network mapping
        val remote = repository.getRemoteYearData(
            ContentSource.Draft, account.accountId, yearData.eventId,
            StandInFixtures.versionState(ContentSource.Draft.named, yearData.eventId)
        )
        // Equality with the fixture needs every YearData field, including the three additional
        // content kinds, to survive the network mapping both ways.
        assertEquals(ResultOf.Success(yearData), remote)
    }

    @Test
    fun eventAddedToAnAccount_isInTheAccountAndItsYearDataIsKept() = runBlocking {
        val account = StandInFixtures.newAccount()
        repository.addNewAccount(account, StandInFixtures.yearDataFor(account))
        // Borrowing the event of a second fresh account gives an event id not yet used.
        val secondEvent = StandInFixtures.newAccount().eventList.first()
        val updated = account.copy(eventList = account.eventList + secondEvent)
        // The changed about text lets this year data be told apart from the first event's.
        val secondYearData = StandInFixtures.yearDataFor(updated).copy(eventId = secondEvent.eventId, about = "Winter edition")

        assertIs<ResultOf.Success<Unit>>(repository.addEventToAccount(updated, secondYearData))

        val readBack = repository.getAccount(account.accountId)
        assertIs<ResultOf.Success<*>>(readBack)
        // Compared as sets, so the order in which the event list comes back does not matter.
        assertEquals(setOf(account.eventList.first().eventId, secondEvent.eventId), (readBack.result as data.account.model.Account).eventList.map { it.eventId }.toSet())
        // The "draft" literal is passed here where the other reads use ContentSource.Draft.named.
        assertEquals(
            ResultOf.Success(secondYearData),
            repository.getYearData(ContentSource.Draft, account.accountId, secondEvent.eventId, StandInFixtures.versionState("draft", secondEvent.eventId))
        )
    }

    @Test
    fun accountUpdatesFlow_seesAnEdit() = runBlocking {
        val account = StandInFixtures.newAccount()
        repository.addNewAccount(account, StandInFixtures.yearDataFor(account))
        // Completed on the flow's first emission, so the edit below only runs once the listener is
        // collecting; an edit made earlier could be missed and leave first waiting.
        val listening = CompletableDeferred<Unit>()

        // Bounds the whole exchange to ten seconds, so a flow that never shows the rename fails
        // the test instead of hanging.
        withTimeout(10_000) {
            val renamed = async {
                repository.listenForUpdates(account, ContentSource.Draft)
                    .onEach { listening.complete(Unit) }
                    .first { it.accountName == "Harbour Nights Winter" }
            }
            listening.await()
            repository.editAccount(account.copy(accountName = "Harbour Nights Winter"), null)
            assertEquals(account.accountId, renamed.await().accountId)
        }
    }
}
