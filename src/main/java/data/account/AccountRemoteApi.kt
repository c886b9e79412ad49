/*
 * Declares the remote operations for accounts, their per-event year data, payments and account
 * users. Every call that completes once wraps its value in ResultOf, so callers branch on that
 * result instead of catching errors. The three listening members return Flow instead, and two of
 * them also wrap each emission in ResultOf. Year data has two read paths, one of which needs a
 * CurrentVersionState, the type that updateEvent and updateYearData also take when writing.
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

interface AccountRemoteApi {

    suspend fun getAccount(accountId: String): ResultOf<Account>

    /**
     * Unlike the other listeners, this stream emits bare Accounts with no ResultOf wrapper, so a
     * failure cannot arrive as a value in it.
     */
    fun listenForUpdates(account: Account): Flow<Account>

    suspend fun getUserAccountList(): ResultOf<List<Account>>

    suspend fun addNewAccount(newAccount: Account, yearData: YearData): ResultOf<Unit>

    suspend fun addEventToAccount(
        newAccount: Account,
        yearData: YearData
    ): ResultOf<Unit>

    suspend fun updateEvent(
        currentVersionState: CurrentVersionState,
        updatedAccount: Account,
        newYearData: YearData
    ): ResultOf<Unit>

    suspend fun editAccount(
        account: Account,
        newPublishedEvent: PublishedEvent?
    ): ResultOf<Unit>

    suspend fun getYearDataFirebase(
        contentSource: ContentSource,
        accountId: String,
        eventId: String
    ): ResultOf<YearData>

    /**
     * Takes the same keys as getYearDataFirebase plus the caller's CurrentVersionState.
     */
    suspend fun getYearDataR2(
        contentSource: ContentSource,
        accountId: String,
        eventId: String,
        currentVersionState: CurrentVersionState
    ): ResultOf<YearData>

    suspend fun updateYearData(
        contentSource: ContentSource,
        account: Account,
        yearData: YearData,
        nextCurrentVersionState: CurrentVersionState
    ): ResultOf<Unit>

    suspend fun getPaymentStatus(
        accountId: String,
        eventId: String
    ): ResultOf<PaymentStatus>

    suspend fun generateInvoice(
        accountId: String,
        eventId: String,
        paymentReviewData: PaymentReviewData
    ): ResultOf<String>

    /**
     * Although declared suspend, it hands back a Flow, so the call itself may suspend before the
     * stream is returned.
     */
    suspend fun listenForEventPaymentStatus(
        accountId: String,
        eventId: String
    ): Flow<ResultOf<PaymentStatus>>

    /**
     * The four permission flags are independent parameters; the signature sets no rule on how they
     * combine.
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

    fun getAccountUserChangesFlow(account: Account): Flow<ResultOf<AccountUsersAndSeats>>

    suspend fun generateSeatInvoice(
        accountId: String,
        seatPaymentReviewData: SeatPaymentReviewData
    ): ResultOf<String>
}
