/*
 * Implements the account repository for demo use. Accounts, year data and the current-version
 * state are persisted only through AccountLocalApi, and year data is always stored and read under
 * the Draft source. Payment status, invoices and account users are answered from fixed values kept
 * in memory. Most calls wrap their work in cooperativeCatch, so a thrown exception becomes a
 * failure result. The in-memory users value is mirrored into a StateFlow that listeners observe,
 * and adding an account or an event also builds and stores a fresh current-version state.
 */
package data.account

import data.account.model.Account
import data.account.model.PaymentStatus
import data.account.model.YearData
import data.artist.CurrentVersionState
import data.publishedevents.models.PublishedEvent
import data.user.AccountUsers
import data.user.AccountUsersAndSeats
import data.user.PermissionLevelType

import di.ContentSource

import extensions.plus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

import ui.screens.draftSchedule.publishing.payment.PaymentReviewData
import ui.screens.draftSchedule.publishing.payment.SeatPaymentReviewData

/**
 * Every persisted value goes through local; the class itself holds only the account-users state
 * declared near the end.
 */
class AccountRepositoryDemo(
    private val local: AccountLocalApi,
) : AccountRepositoryApi {

    override suspend fun getRemoteYearData(
        contentSource: ContentSource,
        accountId: String,
        eventId: String,
        currentVersionState: CurrentVersionState
    ): ResultOf<YearData> {
        // A missing local entry makes !! throw, which cooperativeCatch turns into a failure result
        // rather than a null value. The demo keeps its year data under Draft only (see
        // updateYearData), so Draft is read whichever source the caller names.
        return cooperativeCatch {
            local.getYearData(
                contentSource = ContentSource.Draft,
                eventId = eventId
            )!!
        }
    }

    override suspend fun getYearData(
        contentSource: ContentSource,
        accountId: String,
        eventId: String,
        currentVersionState: CurrentVersionState
    ): ResultOf<YearData> {
        // Works the same way as getRemoteYearData; accountId and currentVersionState do not affect
        // the lookup.
        return cooperativeCatch {
            local.getYearData(
                contentSource = ContentSource.Draft,
                eventId = eventId
            )!!
        }
    }

    override suspend fun updateYearData(
        contentSource: ContentSource,
        account: Account,
        yearData: YearData,
        currentVersionState: CurrentVersionState,
    ): ResultOf<Unit> {
        return cooperativeCatch {
            local.insertYearData(
                contentSource = ContentSource.Draft,
                yearData = yearData
            )
            // This runs only after the year data insert succeeds. If the insert throws, the
            // version state keeps its old value and a failure is returned.
            local.updateCurrentVersionState(currentVersionState)
        }
    }

    override fun clearActiveAccount() {
        local.clearActiveAccount()
    }

    override suspend fun getActiveAccountId(): String? {
        return local.getActiveAccountId()
    }

    override suspend fun getUserAccountList(): ResultOf<List<Account>> {

        return cooperativeCatch {
            // first() takes the list's current emission and suspends until the local flow produces
            // one.
            local.getAccountList().first()
        }
    }

    override suspend fun getActiveAccount(): Account? {
        return local.getActiveAccount()
    }

    override suspend fun listenForUpdates(account: Account, contentSource: ContentSource): Flow<Account> {
        // There are no live updates here; the flow emits the given account once and then
        // completes.
        return flowOf(account)
    }

    override suspend fun getAccount(accountId: String): ResultOf<Account> {
        return cooperativeCatch {
            // The inner first throws NoSuchElementException when no account has this id, and
            // cooperativeCatch returns that as a failure.
            local.getAccountList().first().first { it.accountId == accountId }
        }
    }

    override suspend fun addEventToAccount(updatedAccount: Account, newYearData: YearData): ResultOf<Unit> {
        return cooperativeCatch {
            local.insertAccount(updatedAccount)
            local.insertYearData(ContentSource.Draft, newYearData)
            // The account and year data are already written at this point. If the state creation
            // throws, those writes stay in place and a failure is still returned.
            createNewCurrentVersionState(
                eventId = newYearData.eventId,
                accountName = updatedAccount.accountName,
                isCommunityEvent = updatedAccount.isCommunityEvent,
                notificationEndDate = newYearData.dateList.last().plus(48, DateTimeUnit.HOUR)
            ).mapToDomain(ContentSource.Demo.named).run {
                local.updateCurrentVersionState(this)
            }
        }
    }

    /**
     * Only the year data and the supplied version state are written; updatedAccount is not stored.
     */
    override suspend fun updateEvent(
        currentVersionState: CurrentVersionState,
        updatedAccount: Account,
        newYearData: YearData
    ): ResultOf<Unit> {
        return cooperativeCatch {
            local.insertYearData(ContentSource.Draft, newYearData)
            local.updateCurrentVersionState(currentVersionState)
        }
    }

    override suspend fun addNewAccount(
        newAccount: Account,
        yearData: YearData
    ): ResultOf<Unit> {
        return cooperativeCatch {
            local.insertAccount(newAccount)
            local.insertYearData(ContentSource.Draft, yearData)
            local.setActiveAccount(newAccount.accountId)
            // Insertion happens before setActiveAccount, so the account that becomes active
            // already exists locally.
            createNewCurrentVersionState(
                eventId = yearData.eventId,
                accountName = newAccount.accountName,
                isCommunityEvent = newAccount.isCommunityEvent,
                notificationEndDate = newAccount.eventList.find {
                    it.eventId == yearData.eventId
                }?.endDate?.plus(48, DateTimeUnit.HOUR)
                    ?: Clock.System.now().toLocalDateTime(TimeZone.UTC)
            ).mapToDomain(ContentSource.Demo.named).run {
                local.updateCurrentVersionState(this)
            }
        }
    }

    /**
     * newPublishedEvent is ignored. The account is saved and then made the active one.
     */
    override suspend fun editAccount(account: Account, newPublishedEvent: PublishedEvent?): ResultOf<Unit> {
        return cooperativeCatch {
            local.insertAccount(account)
            local.setActiveAccount(account.accountId)
        }
    }

    /**
     * Returns the same unpaid status for every account and event id.
     */
    override suspend fun getEventPaymentStatus(accountId: String, eventId: String): ResultOf<PaymentStatus> {
        return cooperativeCatch {
            PaymentStatus(
                website = false,
                mobile = false,
                ownerId = "1234"
            )
        }
    }

    override suspend fun generateInvoice(
        accountId: String,
        eventId: String,
        paymentReviewData: PaymentReviewData
    ): ResultOf<String> {
        return ResultOf.Failure(IllegalStateException("warning:Not Available In Demo"))
    }

    override suspend fun listenForEventPaymentStatus(
        accountId: String,
        eventId: String
    ): Flow<ResultOf<PaymentStatus>> {
        // Emits that fixed status once and completes, so collectors never see later changes.
        return flow {
            emit(
                ResultOf.Success(
                    PaymentStatus(
                        website = false,
                        mobile = false,
                        ownerId = "1234"
                    )
                )
            )
        }
    }

    override suspend fun addUserToAccount(
        accountId: String,
        userEmail: String,
        adminChecked: Boolean,
        scheduleEditorChecked: Boolean,
        eventEditorChecked: Boolean,
        isMessagingChecked: Boolean
    ): ResultOf<Unit> {

        // The list is replaced, not appended to, so it always holds the owner plus only the most
        // recent invitee. The seats count carries over through copy. Checking admin and messaging,
        // for example, gives the invitee [Admin, Messaging].
        seatsAndUsers = seatsAndUsers.copy(
            accountUsers = listOf(
                AccountUsers(
                    isActiveUser = true,
                    userId = "123",
                    userEmail = "abc",
                    permissionLevel = listOf(PermissionLevelType.Owner),
                ),
                AccountUsers(
                    isActiveUser = false,
                    userId = "456",
                    userEmail = userEmail,
                    permissionLevel = listOfNotNull(
                        PermissionLevelType.Admin.takeIf { adminChecked },
                        PermissionLevelType.ArtistEditor.takeIf { scheduleEditorChecked },
                        PermissionLevelType.YearDataEditor.takeIf { eventEditorChecked },
                        PermissionLevelType.Messaging.takeIf { isMessagingChecked }
                    ),
                )

            )
        )

        // Assigning the StateFlow value is what reaches listeners. A value equal to the current
        // one is not re-emitted.
        accountUsersStateFlow.value = ResultOf.Success(seatsAndUsers)
        return ResultOf.Success(Unit)
    }

    override suspend fun removeUserFromAccount(
        accountId: String,
        accountUsers: AccountUsers
    ): ResultOf<Unit> {
        // Whichever user is passed, the list resets to the single default owner.
        seatsAndUsers = defaultSeats.copy()
        accountUsersStateFlow.value = ResultOf.Success(seatsAndUsers)
        return ResultOf.Success(Unit)
    }

    /**
     * The baseline is 2 seats held by one active owner; removeUserFromAccount restores it.
     */
    val defaultSeats = AccountUsersAndSeats(
        seats = 2,
        accountUsers = listOf(
            AccountUsers(
                isActiveUser = true,
                userId = "123",
                userEmail = "abc",
                permissionLevel = listOf(PermissionLevelType.Owner),
            ),
        )
    )
    /**
     * Property initializers run in declaration order. This line must follow defaultSeats, and the
     * StateFlow below must follow this line, because each initializer reads the previous value.
     */
    var seatsAndUsers = defaultSeats.copy()
    private val accountUsersStateFlow =
        MutableStateFlow<ResultOf<AccountUsersAndSeats>>(ResultOf.Success(seatsAndUsers))

    /**
     * Each collector starts its own collection of the StateFlow, so it first receives the current
     * value and then every later one. collectLatest drops a pending send when a newer value
     * arrives.
     */
    private val accountUsersFlow = channelFlow {
        accountUsersStateFlow.collectLatest { send(it) }
    }

    override suspend fun listenForAccountUsersChanges(account: Account): Flow<ResultOf<AccountUsersAndSeats>> {
        // The same shared flow is returned whatever account is passed.
        return accountUsersFlow
    }

    override suspend fun generateSeatInvoice(
        accountId: String,
        seatPaymentReviewData: SeatPaymentReviewData
    ): ResultOf<String> {
        // As with generateInvoice, this always returns a failure and nothing is generated.
        return ResultOf.Failure(IllegalStateException("warning:Not Available In Demo"))
    }
}
