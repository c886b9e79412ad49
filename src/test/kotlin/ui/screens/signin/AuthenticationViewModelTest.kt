/*
 * Runs sign-up, e-mail verification and sign-in through AuthenticationViewModel, taken from Koin,
 * against the users in the local store. Each test gets a view model only after the jobs its
 * creation launched have finished. It then drives the model with calls and waits on
 * authenticationState for the state that ends each step. Verification is done by marking the user
 * directly in LocalStore. Koin is started and stopped around every test.
 */
package ui.screens.signin

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.russhwolf.settings.Settings
import data.account.ResultOf
import data.myevents.MyEventRepositoryApi
import di.TestKoin
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.koin.core.Koin
import standin.LocalStore
import ui.screens.searchevents.StandInPublishedEvents
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull

/**
 * Sign-up, e-mail verification and sign-in through the view model the sign-in screen gets from
 * Koin, against the sign-in stand-in (local Identity Toolkit and Auth).
 */
class AuthenticationViewModelTest {
    private lateinit var koin: Koin
    /**
     * A random eight-character suffix gives each test instance an address the persistent store has
     * not seen before.
     */
    private val email = "organizer+${UUID.randomUUID().toString().take(8)}@example.org"
    private val password = "Kx9-mQ2#vL7pW4zR"

    @BeforeTest
    fun start() {
        koin = TestKoin.start()
    }

    @AfterTest
    fun stop() {
        TestKoin.stop()
    }

    /**
     * The view model from Koin, once its start (the look-up of stored events) is done: only the
     * jobs its init launched are awaited, not other screen models' long-lived collectors that share
     * Voyager's standalone scope.
     */
    private fun viewModel(): AuthenticationViewModel {
        // Jobs already running in the shared scope before creation, so only jobs started by the
        // new view model are joined.
        val before = runningJobs()
        val vm = koin.get<AuthenticationViewModel>()
        // Waits up to 20 seconds for the view model's start-up jobs; collectors that belong to
        // other screen models are left running.
        runBlocking { withTimeout(20_000) { (runningJobs() - before).forEach { it.join() } } }
        return vm
    }

    /** The jobs running in the scope shared by screen models made outside a navigator. */
    private fun runningJobs(): Set<Job> =
        object : ScreenModel {}.screenModelScope.coroutineContext.job.children.toSet()

    /**
     * Blocks until a state matches, failing after 20 seconds.
     */
    private fun AuthenticationViewModel.awaitState(match: (AuthenticationState) -> Boolean): AuthenticationState =
        runBlocking { withTimeout(20_000) { authenticationState.first(match) } }

    /**
     * Opens the create-account view, submits the address, and waits past the Creation and
     * Processing states. The account must end up PendingConfirmation, meaning it exists but is not
     * yet verified.
     */
    private fun signUp(vm: AuthenticationViewModel) {
        vm.onSignUpClicked()
        vm.createAccount(email, password)
        val created = vm.awaitState { it is AuthenticationState.CreateAccount && it.createAccountState !is CreateAccountState.Creation && it.createAccountState !is CreateAccountState.Processing }
        assertIs<CreateAccountState.PendingConfirmation>((created as AuthenticationState.CreateAccount).createAccountState)
    }

    /** What the link in the verification mail does. */
    private fun verifyEmail() {
        // The non-null assertion fails here if sign-up did not create the user.
        LocalStore.get().setEmailVerified(LocalStore.get().userByEmail(email)!!.uid)
    }

    @Test
    fun signUpThenSignIn() {
        val vm = viewModel()
        signUp(vm)
        verifyEmail()
        vm.signIn(email, password)
        // Accepts any of the three outcomes, so a wrong result fails on the assertion below
        // instead of timing out.
        val signedIn = vm.awaitState { it is AuthenticationState.SignedIn || it is AuthenticationState.Error || it is AuthenticationState.EmailNotVerified }
        assertEquals(email, assertIs<AuthenticationState.SignedIn>(signedIn).user.email)

        // After sign-out the user repository must report no signed-in user.
        vm.signOut()
        vm.awaitState { it is AuthenticationState.SignedOut }
        assertNull(koin.get<data.user.UserRepositoryApi>().getSignedInUser())
    }

    @Test
    fun aWrongPasswordIsRefused() {
        val vm = viewModel()
        signUp(vm)
        verifyEmail()
        // The right address with an extra character on the password is refused with
        // SignInError.Other.
        vm.signIn(email, password + "x")
        val state = vm.awaitState { it is AuthenticationState.SignedIn || it is AuthenticationState.Error || it is AuthenticationState.EmailNotVerified }
        assertEquals(SignInError.Other, assertIs<AuthenticationState.Error>(state).signInError)
        assertNull(koin.get<data.user.UserRepositoryApi>().getSignedInUser())
    }

    @Test
    fun anUnverifiedEmailCannotSignIn() {
        val vm = viewModel()
        signUp(vm)
        // verifyEmail is skipped, so the correct password still ends in EmailNotVerified.
        vm.signIn(email, password)
        val state = vm.awaitState { it is AuthenticationState.SignedIn || it is AuthenticationState.Error || it is AuthenticationState.EmailNotVerified }
        assertIs<AuthenticationState.EmailNotVerified>(state)
        assertNull(koin.get<data.user.UserRepositoryApi>().getSignedInUser())
    }

    @Test
    fun weakPasswordsAreRefusedBeforeAnyAccountIsMade() {
        val vm = viewModel()
        // Each weak password is paired with the exact message its rule must produce; a string of
        // one repeated letter, for instance, must hit the all-same-character rule.
        val refusals = listOf(
            "aaaaaaaaaaaaaaaa" to "Password cannot all be same character",
            "abcabcabcabcabca" to "Password Must Be More Than 5 Unique Characters",
            "Ab1#Cd2\$Ab1#Cd2\$" to "Password Cannot Be A Repetition",
            "Qw-organizer-9Lk" to "Password Cannot Contain Email Prefix or Domain",
            "Kx9-mQ2#vL7p-456" to "Password Cannot Contain Numeric Sequences Longer than 2 numbers",
        )
        for ((weak, message) in refusals) {
            // A fixed address is used, so the rule about containing the e-mail's prefix or domain
            // has a known prefix to find.
            vm.createAccount("organizer@example.org", weak)
            val state = vm.awaitState { it is AuthenticationState.CreateAccount && it.createAccountState is CreateAccountState.CreateAccountError }
            assertEquals(message, ((state as AuthenticationState.CreateAccount).createAccountState as CreateAccountState.CreateAccountError).message, weak)
            // Closes the error first, because the next wait takes any CreateAccountError and would
            // otherwise match the one already on screen.
            vm.closeCreateErrorDialog()
        }
        // None of the refused attempts created an account.
        assertNull(LocalStore.get().userByEmail("organizer@example.org"))
    }

    @Test
    fun backFromTheSignInOfAChosenAccountTheChoiceScreenOffersMyEvents() {
        val settings = koin.get<Settings>()
        val myEvents = koin.get<MyEventRepositoryApi>()
        // Joins an event with a random id, so the my-events list is not empty.
        runBlocking { myEvents.addToMyEvents(StandInPublishedEvents.event("EID-${UUID.randomUUID()}", "Joined Fest", listOf("joined")).mapToDomain()) }
        // With an active account stored, the view model starts on the user-name-and-password
        // state.
        settings.putString("activeAccount", "AID-chosen")
        try {
            val vm = viewModel()
            assertIs<AuthenticationState.UserNameAndPassword>(vm.authenticationState.value)
            vm.showChoiceScreen()
            // Going back to the choice screen offers my events, because one has been joined.
            assertEquals(AuthenticationState.SignedOut(isMyEvents = true), vm.authenticationState.value)
        } finally {
            // Removes the active account and every joined event, since the store outlives this
            // test.
            settings.remove("activeAccount")
            runBlocking { (myEvents.getMyEventList() as ResultOf.Success).result.forEach { myEvents.removeEvent(it) } }
        }
    }
}
