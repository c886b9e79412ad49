/*
 * Drives AccountViewModel in AppMode.Demo through entering the demo, the welcome dialog, creating
 * an organisation with its event, where that data is stored, opening the event, signing out and
 * entering again, and also the demo's user list and seat purchase. Each test gets a single-thread
 * dispatcher installed as Dispatchers.Main and a fresh TestKoin, and stop undoes them in reverse
 * order. enterDemo writes the Settings flag before resolving the view model. Every step waits on
 * accountUiStateFlow for the next state type before the next call is made.
 */
package ui.screens.accountoverview.demo

import coil3.PlatformContext
import com.evdevio.database.LiveDatabase
import com.russhwolf.settings.Settings
import data.account.model.Stage
import di.AppMode
import di.ContentSource
import di.TestKoin
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.warning_generic_not_available_in_demo_message
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.FestivalCreationData
import ui.screens.draftSchedule.publishing.payment.PaymentType
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertTrue

/**
 * Demo mode through the account hub's view model as the program's Koin module builds it for
 * AccountManagementScreen(isDemo = true): the canned user, the demo welcome, an organisation and
 * its first event kept in DemoDatabase.db only, the in-memory users, and leaving the demo.
 */
class DemoModeTest {

    private lateinit var koin: Koin
    private lateinit var main: ExecutorCoroutineDispatcher

    @BeforeTest
    fun start() {
        // A real single-thread executor serves as Main, so view-model coroutines run off the test
        // thread while runBlocking waits; stop closes it.
        main = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        Dispatchers.setMain(main)
        koin = TestKoin.start()
    }

    @AfterTest
    fun stop() {
        TestKoin.stop()
        // Main is reset before the executor is closed, so nothing is dispatched to a closed
        // executor afterwards.
        Dispatchers.resetMain()
        main.close()
    }

    /** What the welcome screen's "Demo" button stores before it opens the demo account hub. */
    private fun enterDemo(): AccountViewModel {
        // The flag is written before the view model is resolved, so it is already set when the
        // view model is created.
        koin.get<Settings>().putBoolean("isDemoOpened", true)
        return koin.get { parametersOf(AppMode.Demo, PlatformContext.INSTANCE) }
    }

    /**
     * Returns the first state of type T that passes predicate; the cast holds because first only
     * yields values that passed the is-T check. Fails after 30 s.
     */
    private inline fun <reified T : AccountUiState> AccountViewModel.await(
        crossinline predicate: (T) -> Boolean = { true },
    ): T = runBlocking {
        withTimeout(30_000) { accountUiStateFlow.first { it is T && predicate(it) } as T }
    }

    /**
     * A two-day event starting on 6 August 2027 with one stage whose key comes from
     * Stage.newStageId(); the start date is checked against the created event.
     */
    private val festival = FestivalCreationData(
        festivalName = "Demo Fest",
        websiteUrl = "https://demo.example.org",
        startDate = LocalDate(2027, 8, 6),
        endDate = LocalDate(2027, 8, 7),
        startOfDay = LocalTime(12, 0),
        timeZone = "UTC",
        stageList = listOf(Stage(key = Stage.newStageId(), name = "Main Stage", order = 0, color = "#FF0000")),
    )

    /**
     * Needs a NoAccountFound state already seen; it moves to AddNewAccount, fills in and submits
     * festival, then waits for an AccountOpened whose name matches, skipping any earlier opened
     * state.
     */
    private fun AccountViewModel.createOrganisation(empty: AccountUiState.NoAccountFound): AccountUiState.AccountOpened {
        addNewAccount(empty, null)
        val adding = await<AccountUiState.AddNewAccount>()
        updateNewAccountData(adding, festival)
        addFestival(adding, festival)
        return await<AccountUiState.AccountOpened> { it.loadedAccount.accountName == festival.festivalName }
    }

    /**
     * Reads account ids straight from the database registered under the source's name, without
     * going through the view model, to show which database holds the organisation.
     */
    private fun accountIdsIn(source: ContentSource): List<String> =
        koin.get<LiveDatabase>(named(source.named)).accountQueries.selectAll().executeAsList().map { it.accountId }

    @Test
    fun demo_organisationAndEventStayLocal_andLeavingEndsTheDemo() {
        val viewModel = enterDemo()
        // The canned demo user is signed in without any sign-in.
        assertIs<AccountUiState.SignedIn>(viewModel.accountUiStateFlow.value)
        // The states after SignedIn come from this call, so it must come before the wait.
        viewModel.loadInitialUserAccounts()
        val empty = viewModel.await<AccountUiState.NoAccountFound>()
        assertEquals(AppMode.Demo, empty.appMode)
        // The first NoAccountFound in demo mode carries the welcome dialog.
        assertTrue(empty.isShowDemoDialog)
        viewModel.demoDialogSeen(empty)
        // A new NoAccountFound must arrive with the dialog flag cleared.
        assertFalse(viewModel.await<AccountUiState.NoAccountFound>().isShowDemoDialog)

        val opened = viewModel.createOrganisation(empty)
        // single() fails unless exactly one event was created.
        val event = opened.loadedAccount.eventList.single()
        assertEquals(LocalDate(2027, 8, 6), event.startDate.date)

        // Kept in DemoDatabase.db, not in the program's own database.
        val home = System.getProperty("user.home")
        // The demo database file must exist under the user's home, in an application-support
        // folder laid out as on macOS.
        assertTrue(File("$home/Library/Application Support/TuneworksApp/DemoDatabase.db").exists())
        // The Demo database holds exactly this account and the Live database none of it.
        assertEquals(listOf(opened.loadedAccount.accountId), accountIdsIn(ContentSource.Demo))
        assertFalse(opened.loadedAccount.accountId in accountIdsIn(ContentSource.Live))

        // The event opens from the local data.
        viewModel.eventSelected(opened, opened.loadedAccount, opened.accountList, event)
        // Selecting the event must lead to EventLoaded with that event's year data.
        assertEquals(event.eventId, viewModel.await<AccountUiState.EventLoaded>().yearData.eventId)

        // Leaving the demo clears the flag the sign-in screen reopens the demo by.
        viewModel.signOut()
        viewModel.await<AccountUiState.SignedOut>()
        // The default is true, so reading false proves the flag was written as false and not
        // merely left unset.
        assertFalse(koin.get<Settings>().getBoolean("isDemoOpened", true))

        // Entering the demo again finds the organisation and no longer shows the welcome.
        val again = enterDemo()
        again.loadInitialUserAccounts()
        // With the organisation already stored, the new view model goes straight to AccountOpened
        // instead of NoAccountFound with the welcome.
        val reopened = again.await<AccountUiState.AccountOpened>()
        assertEquals(listOf(festival.festivalName), reopened.accountList.map { it.accountName })
    }

    @Test
    fun demoUsers_areInMemory_andSeatsCannotBeBought() {
        val viewModel = enterDemo()
        viewModel.loadInitialUserAccounts()
        val opened = viewModel.createOrganisation(viewModel.await<AccountUiState.NoAccountFound>())
        // A second wait for an opened state whose user list is filled, since the AccountOpened
        // returned by createOrganisation may not have users yet.
        val users = runBlocking {
            withTimeout(30_000) {
                viewModel.accountUiStateFlow.first { it is AccountUiState.AccountOpened && it.accountUsers.isNotEmpty() }
            } as AccountUiState.AccountOpened
        }
        viewModel.openManageUsers(users)
        val manage = viewModel.await<AccountUiState.ManageAccountUsers>()
        // The demo reports two seats and a single user whose e-mail is "abc".
        assertEquals(2, manage.seats)
        assertEquals(listOf("abc"), manage.accountUsers.map { it.userEmail })

        // A request to buy one seat in USD; in the demo it must end in an error message instead.
        viewModel.generatePurchaseSeatInvoice(manage, PaymentType.USD, 1, true)
        // Takes the first non-null value of errorMessageStateFlow, within 30 s.
        val message = runBlocking { withTimeout(30_000) { viewModel.errorMessageStateFlow.first { it != null } } }
        assertEquals(Res.string.warning_generic_not_available_in_demo_message, message?.message)
        assertEquals(opened.loadedAccount.accountId, manage.loadedAccount.accountId)
    }
}
