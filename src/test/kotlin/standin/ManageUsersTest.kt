package standin

import common.TimeProvider
import data.StandInFixtures
import data.StandInFixtures.logger
import data.account.AccountLocalSource
import data.account.AccountRemoteSource
import data.account.AccountRepository
import data.account.ResultOf
import data.festivalexport.FestivalExportRemoteSource
import data.user.AccountUsersAndSeats
import data.user.PermissionLevelType
import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.auth.auth
import dev.gitlive.firebase.functions.functions
import di.ContentSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

/** Managing an account's users: adding with rights, the members' account list, removing. */
class ManageUsersTest {

    /** The sign-in is kept in the store: later tests start signed out. */
    @AfterTest
    fun signOut() = runBlocking<Unit> { Organisers.users.signOut() }


    private val database = StandInFixtures.database()
    private val settings = StandInFixtures.settings()
    private val accounts = AccountRepository(
        AccountLocalSource(database.accountQueries, database.yearDataQueries, database.currentVersionStateQueries, settings),
        AccountRemoteSource(
            Firebase.auth, StandInFixtures.firestore, logger,
            FestivalExportRemoteSource(Organisers.httpClient, logger, ContentSource.Live.named), Firebase.functions
        ),
        logger, settings, TimeProvider
    )

    /**
     * The listener may emit snapshots from before the change lands. first waits for a Success with
     * exactly count users, and the cast is sound because of that predicate. With no such emission
     * in 10 seconds, withTimeout throws and the test fails.
     */
    private suspend fun usersOf(account: data.account.model.Account, count: Int): AccountUsersAndSeats = withTimeout(10_000) {
        val result = accounts.listenForAccountUsersChanges(account)
            .first { it is ResultOf.Success && it.result.accountUsers.size == count }
        (result as ResultOf.Success).result
    }

    @Test
    fun addedUser_getsTheRightsGivenAndSeesTheAccount_untilRemoved() = runBlocking<Unit> {
        val owner = Organisers.signUp()
        val helper = Organisers.signUp()
        // The owner is signed in before the account is made, so ownerId matches the signed-in
        // user.
        val ownerId = Organisers.signIn(owner)
        val account = StandInFixtures.newAccount().copy(ownerId = ownerId)
        assertIs<ResultOf.Success<Unit>>(accounts.addNewAccount(account, StandInFixtures.yearDataFor(account)))

        // The helper is found by e-mail, so they must have signed up first. Only the
        // schedule-editor and messaging boxes are checked.
        val added = accounts.addUserToAccount(
            account.accountId, helper.email,
            adminChecked = false, scheduleEditorChecked = true, eventEditorChecked = false, isMessagingChecked = true
        )
        assertIs<ResultOf.Success<Unit>>(added)

        val users = usersOf(account, 2)
        val ownerEntry = users.accountUsers.single { it.userId == ownerId }
        assertTrue(ownerEntry.isActiveUser && ownerEntry.isOwner)
        val helperEntry = users.accountUsers.single { it.userId != ownerId }
        assertEquals(helper.email, helperEntry.userEmail)
        // The schedule-editor box shows up as ArtistEditor and messaging as Messaging, in that
        // order. The unchecked boxes add no levels.
        assertEquals(listOf(PermissionLevelType.ArtistEditor, PermissionLevelType.Messaging), helperEntry.permissionLevel)

        // the added user finds the account among theirs
        Organisers.signIn(helper)
        // The list is for the signed-in user, now the helper.
        val helperAccounts = accounts.getUserAccountList()
        assertIs<ResultOf.Success<*>>(helperAccounts)
        // A freshly signed-up helper belongs to this one account only.
        assertEquals(listOf(account.accountId), (helperAccounts.result as List<*>).map { (it as data.account.model.Account).accountId })

        // The owner signs back in, since the removal is done as the owner.
        Organisers.signIn(owner)
        assertIs<ResultOf.Success<Unit>>(accounts.removeUserFromAccount(account.accountId, helperEntry))
        // This waits until the listener shows one user, the owner.
        assertEquals(listOf(ownerId), usersOf(account, 1).accountUsers.map { it.userId })
        Organisers.signIn(helper)
        // Once removed, the helper's account list is an empty Success, not a failure.
        assertEquals(ResultOf.Success(emptyList()), accounts.getUserAccountList())
    }
}
