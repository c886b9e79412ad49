/*
 * Declares the account operations the app relies on: loading and clearing the active account,
 * storing and editing accounts and their per-event year data, watching live changes, payment
 * status and invoices, and managing account users. Most calls suspend and return ResultOf, so
 * callers branch on Success or Failure instead of catching exceptions. The listen functions return
 * Flows that keep emitting values after the call returns. clearActiveAccount is the only
 * non-suspending member.
 */
package data.account

import data.account.model.Account
import data.account.model.PaymentStatus
import data.account.model.YearData
import data.artist.CurrentVersionState
import data.publishedevents.models.PublishedEvent
import data.user.AccountUsers
import data.user.AccountUsersAndSeats
import di.ContentSource
import kotlinx.coroutines.flow.Flow
import ui.screens.draftSchedule.publishing.payment.PaymentReviewData
import ui.screens.draftSchedule.publishing.payment.SeatPaymentReviewData

interface AccountRepositoryApi {

    suspend fun getActiveAccount(): Account?
    suspend fun getAccount(accountId: String): ResultOf<Account>
    suspend fun addEventToAccount(updatedAccount: Account, newYearData: YearData): ResultOf<Unit>
    suspend fun updateEvent(
        currentVersionState: CurrentVersionState,
        updatedAccount: Account,
        newYearData: YearData
    ): ResultOf<Unit>

    suspend fun getUserAccountList(): ResultOf<List<Account>>
    suspend fun addNewAccount(newAccount: Account, yearData: YearData): ResultOf<Unit>
    suspend fun editAccount(account: Account, newPublishedEvent: PublishedEvent?): ResultOf<Unit>
    /**
     * This listener emits bare Accounts rather than ResultOf values, so an error can reach its
     * collectors only as a thrown exception.
     */
    suspend fun listenForUpdates(account: Account, contentSource: ContentSource): Flow<Account>

    /**
     * Returns a nullable id directly rather than a ResultOf, so a null here carries no failure
     * cause.
     */
    suspend fun getActiveAccountId(): String?
    fun clearActiveAccount()
    /**
     * Success may hold null, which keeps an absent year distinct from a failed lookup.
     */
    suspend fun getYearData(
        contentSource: ContentSource,
        accountId: String,
        eventId: String,
        currentVersionState: CurrentVersionState
    ): ResultOf<YearData?>
    suspend fun getRemoteYearData(
        contentSource: ContentSource,
        accountId: String,
        eventId: String,
        currentVersionState: CurrentVersionState
    ): ResultOf<YearData?>

    suspend fun updateYearData(
        contentSource: ContentSource,
        account: Account,
        yearData: YearData,
        currentVersionState: CurrentVersionState
    ): ResultOf<Unit>

    /**
     * Failures can be delivered as Failure items on the stream rather than only by throwing.
     */
    suspend fun listenForEventPaymentStatus(
        accountId: String,
        eventId: String
    ): Flow<ResultOf<PaymentStatus>>
    suspend fun getEventPaymentStatus(accountId: String, eventId: String): ResultOf<PaymentStatus>
    suspend fun generateInvoice(
        accountId: String,
        eventId: String,
        paymentReviewData: PaymentReviewData
    ): ResultOf<String>

    suspend fun generateSeatInvoice(
        accountId: String,
        seatPaymentReviewData: SeatPaymentReviewData
    ): ResultOf<String>

    suspend fun listenForAccountUsersChanges(account: Account): Flow<ResultOf<AccountUsersAndSeats>>
    /**
     * Each role is passed as its own flag, so any combination of roles can be requested in one
     * call.
     */
    suspend fun addUserToAccount(
        accountId: String,
        userEmail: String,
        adminChecked: Boolean,
        scheduleEditorChecked: Boolean,
        eventEditorChecked: Boolean,
        isMessagingChecked: Boolean
    ): ResultOf<Unit>

    suspend fun removeUserFromAccount(accountId: String, accountUsers: AccountUsers): ResultOf<Unit>
}
