package ui.screens.accountoverview

import coil3.PlatformContext
import data.account.ResultOf
import data.user.UserRepositoryApi
import di.AppMode
import di.commonModule
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import standin.LocalStore
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.assertIs

/**
 * What the account-hub tests share: the Koin module on the stand-ins, a new organiser signed in
 * before each test, AccountViewModel as the module builds it, and the organisation with its first
 * event created through the view model.
 */
abstract class SignedInOrganiserTest {

    protected lateinit var koin: Koin
    private lateinit var main: ExecutorCoroutineDispatcher

    /** The organisation and first event each test creates. */
    protected abstract val festival: FestivalCreationData

    @BeforeTest
    fun setUp() {
        // Main is a single-thread executor, so view-model coroutines started on Dispatchers.Main
        // run without a UI loop. It is set before Koin builds any view model.
        main = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        Dispatchers.setMain(main)
        koin = startKoin { modules(commonModule) }.koin
        signInNewOrganiser()
    }

    @AfterTest
    fun tearDown() {
        // Koin stops first, and Main is reset before its executor closes, so nothing later
        // dispatched to Main lands on a closed executor.
        stopKoin()
        Dispatchers.resetMain()
        main.close()
    }

    /** Signs up a new organiser, confirms the e-mail as its link would, and signs in. */
    private fun signInNewOrganiser() = runBlocking {
        val users = koin.get<UserRepositoryApi>()
        // Random addresses let each test sign up a fresh user that never collides with one made
        // earlier in the same store.
        val email = "organiser-${UUID.randomUUID()}@example.org"
        val password = "secret-${UUID.randomUUID()}"
        assertIs<ResultOf.Success<*>>(users.createAccount(email, password))
        // Verification sits between sign-up and sign-in, where the e-mail link would come.
        LocalStore.get().let { store -> store.setEmailVerified(store.userByEmail(email)!!.uid) }
        assertIs<ResultOf.Success<*>>(users.signIn(email, password))
    }

    protected fun newViewModel(): AccountViewModel =
        koin.get { parametersOf(AppMode.Normal, PlatformContext.INSTANCE) }

    protected inline fun <reified T : AccountUiState> AccountViewModel.await(
        crossinline predicate: (T) -> Boolean = { true },
    ): T = runBlocking {
        // A state that never arrives fails the test after 30 seconds instead of hanging it.
        withTimeout(30_000) {
            // first() skips earlier states of other types. The cast only runs on a value already
            // matched as T.
            accountUiStateFlow.first { it is T && predicate(it) } as T
        }
    }

    /** Creates the organisation with its first event and returns the opened account. */
    protected fun AccountViewModel.createOrganisation(): AccountUiState.AccountOpened {
        loadInitialUserAccounts()
        val empty = await<AccountUiState.NoAccountFound>()
        addNewAccount(empty, null)
        val adding = await<AccountUiState.AddNewAccount>()
        updateNewAccountData(adding, festival)
        addFestival(adding, festival)
        // Matched by name, so an AccountOpened for any other account does not end the wait.
        return await<AccountUiState.AccountOpened> { it.loadedAccount.accountName == festival.festivalName }
    }
}
