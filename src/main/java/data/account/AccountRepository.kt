/*
 * Keeps a local account store in step with a remote backend. Writes and fetches call the remote
 * API first and copy the result into local storage only when it returns ResultOf.Success.
 * Year-data reads try local storage before the remote. Thrown exceptions become ResultOf.Failure,
 * except CancellationException, which is rethrown. The settings entry "accountUpdated-<accountId>"
 * holds the last refresh time: getAccount and listenForUpdates write it, and listenForUpdates
 * reads it to throttle Live listening. Payment, invoice and user-management calls go straight to
 * the remote.
 */
package data.account

import com.russhwolf.settings.Settings

import common.TimeProvider

import data.account.model.Account
import data.account.model.PaymentStatus
import data.account.model.YearData
import data.artist.CurrentVersionState
import data.publishedevents.models.PublishedEvent
import data.user.AccountUsers
import data.user.AccountUsersAndSeats

import di.ContentSource
import di.MultiLogger

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

import ui.screens.draftSchedule.publishing.payment.PaymentReviewData
import ui.screens.draftSchedule.publishing.payment.SeatPaymentReviewData

class AccountRepository(internal val local: AccountLocalApi, private val remote: AccountRemoteApi,
                        private val logger : MultiLogger,
                        internal val settings: Settings, internal val timeProvider: TimeProvider) : AccountRepositoryApi {

    /**
     * Acts only on local state and is not suspending, so it can be called outside a coroutine.
     */
    override fun clearActiveAccount() {
        local.clearActiveAccount()
    }

    override suspend fun getActiveAccountId(): String? {
        return local.getActiveAccountId()
    }

    /**
     * The fetched list is cached locally only on success. A returned Failure is passed back
     * unchanged, and a thrown exception becomes a Failure.
     */
    override suspend fun getUserAccountList(): ResultOf<List<Account>> {
        return try {
            val remoteResult = remote.getUserAccountList()
            if (remoteResult is ResultOf.Success) {
                local.insertAccountList(remoteResult.result)
            }
            remoteResult
        } catch(e: Exception){
            // Catching Exception would also catch coroutine cancellation. Rethrowing it lets a
            // cancelled caller stop, instead of carrying on with a Failure value.
            if (e is CancellationException) throw e
            ResultOf.Failure(e)
        }
    }

    override suspend fun getActiveAccount(): Account? {
        return local.getActiveAccount()
    }

    /**
     * 1000 * 60 * 60 * 4 = 14,400,000 ms, which is four hours and fits well inside an Int.
     */
    private val accountCheckPeriodInMillis = (1000 * 60 * 60 * 4)

    /**
     * Throttling applies only to ContentSource.Live; other sources always subscribe to the remote.
     */
    override suspend fun listenForUpdates(account: Account, contentSource: ContentSource): Flow<Account> {
        val settingKey = "accountUpdated-${account.accountId}"
        // Throttle Account Updates
        if(contentSource is ContentSource.Live) {
            // With the default of 0L, an account never stamped has a difference equal to the
            // current epoch millis. That always exceeds the window, so the listener starts.
            val lastAccountUpdate = settings.getLong(settingKey, 0L)
            // Example: stamped at T, now T + 3h gives 10,800,000 < 14,400,000. The method then
            // returns a one-item flow of the passed-in account, with no remote call and no local
            // write. A clock set backwards gives a negative difference, which also throttles.
            val difference = timeProvider.systemMillis - lastAccountUpdate
            if (difference < accountCheckPeriodInMillis) { // Only check for account updates every 4 hours
                logger.i("Aborting Account Update For ${account.accountId}. Last Updated ${difference / 1000} seconds ago")
                return flowOf(account)
            }
        }
        val remoteFlow = remote.listenForUpdates(account)
        return remoteFlow.map { remoteAccount ->
            // The timestamp is written on every emission, not just the first, so a long-lived
            // listener keeps pushing the throttle window forward.
            settings.putLong(settingKey, timeProvider.systemMillis)
            // Each remote emission is stored locally before collectors receive it, so local reads
            // made after an emission see that version.
            local.insertAccount(remoteAccount)
            remoteAccount
        }
    }

    /**
     * A Failure is rebuilt around the same exception. On success the method stamps the same key
     * listenForUpdates reads, so a fetch here also suppresses Live listening for that account for
     * the next four hours.
     */
    override suspend fun getAccount(accountId: String): ResultOf<Account> {
        return try {
            val remoteResult = remote.getAccount(accountId)
            when(remoteResult){
                is ResultOf.Failure -> {
                    ResultOf.Failure(remoteResult.exception)
                }
                is ResultOf.Success -> {
                    settings.putLong("accountUpdated-$accountId", timeProvider.systemMillis)
                    local.insertAccount(remoteResult.result)
                    remoteResult
                }
            }
        } catch(e: Exception){
            if (e is CancellationException) throw e
            ResultOf.Failure(e)
        }
    }

    /**
     * Local writes happen only after the remote accepts: first the account, then the year data
     * filed under Draft.
     */
    override suspend fun addEventToAccount(updatedAccount: Account, newYearData: YearData): ResultOf<Unit> {
        return try {
            val remoteResult = remote.addEventToAccount(updatedAccount, newYearData)
            if(remoteResult is ResultOf.Success) {
                local.insertAccount(updatedAccount)
                local.insertYearData(ContentSource.Draft, newYearData)
            }
            remoteResult
        } catch(e: Exception){
            if (e is CancellationException) throw e
            ResultOf.Failure(e)
        }
    }

    /**
     * The local lookup uses only contentSource and eventId. accountId and currentVersionState are
     * used only on a miss, when the remote fetch also fills the cache.
     */
    override suspend fun getYearData(contentSource: ContentSource, accountId: String, eventId: String, currentVersionState: CurrentVersionState): ResultOf<YearData> {
        return try {
            local.getYearData(contentSource, eventId)?.let {
                ResultOf.Success(it)
            } ?:
                getRemoteYearData(contentSource, accountId, eventId, currentVersionState)
        } catch (e: Exception){
            if (e is CancellationException) throw e
            ResultOf.Failure(e)
        }
    }

    /**
     * Live content with a non-zero yearDataVersion is read from R2. Only an exception thrown by
     * that call switches to Firebase; a Failure it returns passes through as the result. Every
     * other case reads Firebase.
     */
    override suspend fun getRemoteYearData(
        contentSource: ContentSource,
        accountId: String,
        eventId: String,
        currentVersionState: CurrentVersionState
    ): ResultOf<YearData> {

        return try {
            logger.i("getRemoteYearData ${contentSource.named}: Getting Remote Year Data")
            // Drafts and Live with yearDataVersion of 0 come from Firebase.
            val remoteResult: ResultOf<YearData> = if(contentSource is ContentSource.Live && currentVersionState.yearDataVersion != 0L){

                // Try to get file from CloudFlare R2. On failure, revert to Firebase Fetch.
                try {
                    remote.getYearDataR2(contentSource, accountId, eventId, currentVersionState)
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    logger.e("getRemoteYearData: Error Fetching Cloudflare Year Data, reverting to Firebase", e)
                    remote.getYearDataFirebase(contentSource, accountId, eventId)
                }

            } else {
                // The error is logged for any source with version 0. Example: Draft at version 5
                // goes to Firebase with no error; Live at version 0 goes to Firebase and logs the
                // error.
                if(currentVersionState.yearDataVersion == 0L){
                    logger.e("getRemoteYearData has a 0 yearData currentVersionState")
                }
                logger.i("getRemoteYearData: Draft or Empty Live Data - Fetching Firebase Year Data")
                remote.getYearDataFirebase(contentSource, accountId, eventId)
            }

            // Write Result to Local
            when(remoteResult){
                is ResultOf.Failure -> { }
                is ResultOf.Success -> {
                    // The result is stored under the requested contentSource, so the next
                    // getYearData for that source and event is served locally.
                    local.insertYearData(contentSource, remoteResult.result)
                }
            }

            remoteResult
        } catch (e: Exception){
            // Catches exceptions thrown by the Firebase fallback and by the local insert, not just
            // by the first request.
            if (e is CancellationException) throw e
            ResultOf.Failure(e)
        }
    }

    /**
     * On success only the year data is stored locally, under Draft. updatedAccount is sent to the
     * remote but not written locally.
     */
    override suspend fun updateEvent(currentVersionState: CurrentVersionState, updatedAccount: Account, newYearData: YearData): ResultOf<Unit> {
        return try{
            val remoteResult = remote.updateEvent(currentVersionState, updatedAccount, newYearData)
            if(remoteResult is ResultOf.Success) {
                println("QQQ Updating Year Data Version ${newYearData.version}")
                local.insertYearData(ContentSource.Draft, newYearData)
            }
            remoteResult
        } catch(e: Exception){
            if (e is CancellationException) throw e
            ResultOf.Failure(e)
        }
    }

    /**
     * On success the new account is stored, its year data is filed under Draft, and it becomes the
     * active account. getActiveAccountId then returns its id.
     */
    override suspend fun addNewAccount(newAccount: Account, yearData: YearData): ResultOf<Unit> {
        return try {
            val remoteResult = remote.addNewAccount(newAccount, yearData)
            if(remoteResult is ResultOf.Success) {
                local.insertAccount(newAccount)
                local.insertYearData(ContentSource.Draft, yearData)
                local.setActiveAccount(newAccount.accountId)
            }
            remoteResult
        } catch(e: Exception){
            if (e is CancellationException) throw e
            ResultOf.Failure(e)
        }
    }

    /**
     * newPublishedEvent goes only to the remote. On success the edited account replaces the local
     * copy and is made active.
     */
    override suspend fun editAccount(account: Account, newPublishedEvent: PublishedEvent?): ResultOf<Unit> {
        return try {
            val remoteResult = remote.editAccount(account, newPublishedEvent)
            if(remoteResult is ResultOf.Success) {
                local.insertAccount(account)
                local.setActiveAccount(account.accountId)
            }
            remoteResult
        } catch(e: Exception){
            if (e is CancellationException) throw e
            ResultOf.Failure(e)
        }
    }

    /**
     * The remote gets the given contentSource, but locally the year data is always written under
     * Draft, along with the new currentVersionState.
     */
    override suspend fun updateYearData(
        contentSource: ContentSource,
        account: Account,
        yearData: YearData,
        currentVersionState: CurrentVersionState
    ): ResultOf<Unit> {
        return try {
            val remoteResult = remote.updateYearData(contentSource, account, yearData, currentVersionState)
            if(remoteResult is ResultOf.Success) {
                local.insertYearData(ContentSource.Draft, yearData)
                local.updateCurrentVersionState(currentVersionState)
            }
            remoteResult
        } catch(e: Exception){
            if (e is CancellationException) throw e
            ResultOf.Failure(e)
        }
    }

    /**
     * Not cached. The remote result is returned as is, with thrown exceptions turned into Failure.
     */
    override suspend fun getEventPaymentStatus(accountId: String, eventId: String): ResultOf<PaymentStatus> {
            return try {
                remote.getPaymentStatus(accountId, eventId)
            } catch(e: Exception){
                if (e is CancellationException) throw e
                ResultOf.Failure(e)
            }
    }

    /**
     * The String result comes straight from the remote, with nothing stored locally.
     */
    override suspend fun generateInvoice(accountId: String, eventId: String, paymentReviewData: PaymentReviewData): ResultOf<String> {
        return try {
            remote.generateInvoice(accountId, eventId, paymentReviewData)
        } catch(e: Exception){
            if (e is CancellationException) throw e
            ResultOf.Failure(e)
        }
    }

    /**
     * Same pattern as generateInvoice, but for seats; no eventId is involved.
     */
    override suspend fun generateSeatInvoice(accountId: String, seatPaymentReviewData: SeatPaymentReviewData): ResultOf<String> {
        return try {
            remote.generateSeatInvoice(accountId, seatPaymentReviewData)
        } catch(e: Exception){
            if (e is CancellationException) throw e
            ResultOf.Failure(e)
        }
    }

    /**
     * There is no try here, so errors thrown while the remote builds or emits the flow reach the
     * caller, unlike the wrapped one-shot calls.
     */
    override suspend fun listenForEventPaymentStatus(accountId: String, eventId: String): Flow<ResultOf<PaymentStatus>> {
        return remote.listenForEventPaymentStatus(accountId, eventId)
    }

    /**
     * Passes the remote flow straight through with no local caching; errors propagate as in
     * listenForEventPaymentStatus.
     */
    override suspend fun listenForAccountUsersChanges(account: Account): Flow<ResultOf<AccountUsersAndSeats>> {
        return remote.getAccountUserChangesFlow(account)
    }

    /**
     * The four permission flags are forwarded unchanged. The local store is not updated;
     * membership changes come through listenForAccountUsersChanges.
     */
    override suspend fun addUserToAccount(
        accountId: String,
        userEmail: String,
        adminChecked: Boolean,
        scheduleEditorChecked: Boolean,
        eventEditorChecked: Boolean,
        isMessagingChecked: Boolean
    ): ResultOf<Unit> {
        return try {
            remote.addUserToAccount(accountId, userEmail, adminChecked, scheduleEditorChecked, eventEditorChecked, isMessagingChecked)
        } catch(e: Exception){
            if (e is CancellationException) throw e
            ResultOf.Failure(e)
        }
    }

    /**
     * Remote-only, like addUserToAccount; a thrown exception is returned as Failure.
     */
    override suspend fun removeUserFromAccount(accountId: String, accountUsers: AccountUsers): ResultOf<Unit> {
        return try {
            remote.removeUserFromAccount(accountId, accountUsers)
        } catch(e: Exception){
            if (e is CancellationException) throw e
            ResultOf.Failure(e)
        }
    }
}
