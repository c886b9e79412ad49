/*
 * Reads and writes account, event, user and payment data through Firebase. It uses Firestore
 * documents under "accounts" and "published_events", callable Cloud Functions for user permissions
 * and checkout, and a festival export source for the R2 year-data path. Most suspend methods wrap
 * their work in try/catch, log the error through the logger and return ResultOf.Failure instead of
 * throwing. Flow methods map document snapshots and fall back to a one-value flow if building the
 * flow throws. Year data lives at accounts/{accountId}/{eventId}/{content source
 * name}/yeardata/yeardata and version state at accounts/{accountId}/{eventId}/draft; writes that
 * touch several documents run inside Firestore transactions that receive these references.
 */
package data.account

import data.account.model.Account
import data.account.model.AccountNetwork
import data.account.model.PaymentStatus
import data.account.model.PaymentStatusNetwork
import data.account.model.YearData
import data.account.model.YearDataNetwork
import data.artist.CurrentVersionState
import data.festivalexport.FestivalExportRemoteSource
import data.publishedevents.models.PublishedEvent
import data.user.AccountUsers
import data.user.AccountUsersAndSeats
import data.user.NetworkException

import dev.gitlive.firebase.auth.FirebaseAuth
import dev.gitlive.firebase.firestore.FirebaseFirestore
import dev.gitlive.firebase.firestore.ServerTimestampBehavior
import dev.gitlive.firebase.functions.FirebaseFunctions

import di.ContentSource
import di.MultiLogger

import extensions.mapListToDomain
import extensions.plus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.DateTimeUnit

import ui.screens.draftSchedule.publishing.payment.PaymentReviewData
import ui.screens.draftSchedule.publishing.payment.SeatPaymentReviewData

/**
 * Keeps no mutable state of its own: the signed-in user is read from auth on each call, and every
 * Firestore path is rebuilt from the method's arguments.
 */
internal class AccountRemoteSource(
    private val auth: FirebaseAuth,
    private val fireStore: FirebaseFirestore,
    private val logger: MultiLogger,
    private val festivalExportSource: FestivalExportRemoteSource,
    private val functions: FirebaseFunctions,
) : AccountRemoteApi {
    override suspend fun getYearDataR2(
        contentSource: ContentSource,
        accountId: String,
        eventId: String,
        currentVersionState: CurrentVersionState
    ): ResultOf<YearData> {
        // The result comes from the festival export source rather than from Firestore, and the
        // name string "getYearDataR2" is passed as its first argument.
        return festivalExportSource.getYearData("getYearDataR2", eventId, currentVersionState)
    }

    override suspend fun getYearDataFirebase(
        contentSource: ContentSource,
        accountId: String,
        eventId: String
    ): ResultOf<YearData> =
        try {
            // contentSource.named picks the document under the event collection, so accountId "a1"
            // and eventId "e1" read accounts/a1/e1/{named}/yeardata/yeardata. With
            // ServerTimestampBehavior.NONE, server timestamps that are not yet written read as
            // null.
            val firestoreYearData = fireStore.collection("accounts")
                .document(accountId)
                .collection(eventId)
                .document(contentSource.named)
                .collection("yeardata")
                .document("yeardata")
                .get()
                .data<YearDataNetwork>(ServerTimestampBehavior.NONE)

            ResultOf.Success(firestoreYearData.mapToDomain())
        } catch (e: Exception) {
            logger.e("getYearData exception", e)
            when {
                // Errors whose message mentions "offline" are wrapped in NetworkException so
                // callers can tell connectivity failures apart from others. An exception with a
                // null message goes to the else branch.
                e.message?.contains("offline") == true -> ResultOf.Failure(
                    NetworkException(
                        e
                    )
                )

                else -> ResultOf.Failure(e)
            }
        }

    override suspend fun updateYearData(
        contentSource: ContentSource,
        account: Account,
        yearData: YearData,
        nextCurrentVersionState: CurrentVersionState
    ): ResultOf<Unit> {
        return try {
            val yearDataRef = fireStore.collection("accounts")
                .document(account.accountId)
                .collection(yearData.eventId)
                .document(contentSource.named)
                .collection("yeardata")
                .document("yeardata")

            // The version state uses the event's fixed "draft" document whatever the content
            // source is, while the year data document above depends on contentSource.
            val currentVersionRef = fireStore.collection("accounts")
                .document(account.accountId)
                .collection(yearData.eventId)
                .document("draft")

            // Both references go into one transaction so the year data and the next version state
            // are written together. A failed transaction throws here and is returned as Failure.
            fireStore.runTransaction {
                updateYearDataTransaction(
                    yearDataRef,
                    yearData,
                    currentVersionRef,
                    nextCurrentVersionState,
                    account
                )
            }

            ResultOf.Success(Unit)
        } catch (e: Exception) {
            logger.e("getYearData exception", e)
            ResultOf.Failure(e)
        }
    }

    override suspend fun addNewAccount(
        newAccount: Account,
        yearData: YearData
    ): ResultOf<Unit> = try {
        val accountRef = fireStore.collection("accounts")
        // first() throws on an empty eventList, which the catch turns into a Failure; only the
        // first event of the new account is set up.
        val eventId = newAccount.eventList.first().eventId

        val batch = fireStore.batch()
        val reference = accountRef.document(newAccount.accountId)
        // merge = true keeps fields already on the account document that the mapped data does not
        // contain.
        batch.set(reference, newAccount.mapToFirestore(), merge = true)
        // The account document is committed on its own, before the transaction for the event data
        // starts.
        batch.commit()

        fireStore.runTransaction {
            addNewAccountTransaction(eventId, newAccount, accountRef, yearData)
        }
        ResultOf.Success(Unit)
    } catch (e: Exception) {
        logger.e("updateAccount", e)
        ResultOf.Failure(e)
    }

    override suspend fun editAccount(
        account: Account,
        newPublishedEvent: PublishedEvent?
    ): ResultOf<Unit> {
        return try {
            val accountRef = fireStore.collection("accounts")

            // The published-events document is keyed by account id; newPublishedEvent may be null
            // and is passed to the transaction as is.
            val publishedListRef = fireStore.collection("published_events")
                .document(account.accountId)

            fireStore.runTransaction {
                editAccountTransaction(accountRef, account, newPublishedEvent, publishedListRef)
            }
            ResultOf.Success(Unit)
        } catch (e: Exception) {
            logger.e("editAccount", e)
            ResultOf.Failure(e)
        }
    }

    override suspend fun addEventToAccount(newAccount: Account, yearData: YearData): ResultOf<Unit> {
        return try {
            val eventId = yearData.eventId
            val accountRef = fireStore.collection("accounts")

            // dateOfLastEventDate is the last entry of dateList plus 48 hours, so a last entry at
            // 18:00 on a given day gives 18:00 two days later. An empty dateList makes last()
            // throw, and the catch returns that as Failure.
            val currentVersionState = createNewCurrentVersionState(
                eventId = eventId,
                accountName = newAccount.accountName,
                isCommunityEvent = newAccount.isCommunityEvent,
                dateOfLastEventDate = yearData.dateList.last().plus(48, DateTimeUnit.HOUR)
            )

            fireStore.runTransaction {
                addEventToAccountTransaction(
                    accountRef,
                    newAccount,
                    eventId,
                    currentVersionState,
                    yearData
                )
            }
            ResultOf.Success(Unit)
        } catch (e: Exception) {
            logger.e("updateAccount", e)
            ResultOf.Failure(e)
        }
    }

    override suspend fun updateEvent(
        currentVersionState: CurrentVersionState,
        updatedAccount: Account,
        newYearData: YearData
    ): ResultOf<Unit> {
        return try {
            val accountRef = fireStore.collection("accounts")

            val currentVersionRef = fireStore.collection("accounts")
                .document(updatedAccount.accountId)
                .collection(newYearData.eventId)
                .document("draft")


            // Unlike updateYearData, this is a collection reference under the "draft" document,
            // not the content-source yeardata document.
            val yearDataRef = fireStore.collection("accounts")
                .document(updatedAccount.accountId)
                .collection(newYearData.eventId)
                .document("draft")
                .collection("yeardata")


            // The account, year data and version state writes for the event update all share this
            // one transaction.
            fireStore.runTransaction {
                this.updateEventTransaction(
                    accountRef,
                    updatedAccount,
                    yearDataRef,
                    newYearData,
                    currentVersionRef,
                    currentVersionState
                )
            }

            ResultOf.Success(Unit)
        } catch (e: Exception) {
            logger.e("updateEvent", e)
            ResultOf.Failure(e)
        }
    }

    override suspend fun getUserAccountList(): ResultOf<List<Account>> {
        logger.i("getUserAccountList")
        // Without a signed-in user the method returns NotSignedIn and never queries Firestore.
        val userId = auth.currentUser?.uid
            ?: return ResultOf.Failure(NotSignedIn())

        return try {
            val result = fireStore.collection("accounts")
                .where {
                    "members" contains userId
                }
                .get()
            // Cached results are never mapped. An empty cached result gives
            // DataRetrievalException, and any other cached result gives InvalidCacheReturn. A
            // server result with no documents gives Success with an empty list.
            if (result.documents.isEmpty() && result.metadata.isFromCache) {
                ResultOf.Failure(DataRetrievalException())
            } else if (result.metadata.isFromCache) {
                ResultOf.Failure(InvalidCacheReturn())
            } else {
                val accountNetworkList = result.documents.map {
                    it.data<AccountNetwork>(ServerTimestampBehavior.NONE)
                }
                ResultOf.Success(accountNetworkList.mapListToDomain())
            }
        } catch (e: Exception) {
            logger.e("getUserAccountList", e)
            ResultOf.Failure(e)
        }
    }

    override fun listenForUpdates(account: Account): Flow<Account> {
        logger.i("account listenForUpdates")

        // The try covers only building the flow; errors raised later while the flow is collected
        // do not reach this catch.
        try {
            return fireStore.collection("accounts")
                .document(account.accountId)
                .snapshots
                .map { snapshot ->
                    if (snapshot.metadata.hasPendingWrites) {
                        logger.i("updateMetadata listenForUpdated: pending")
                        account
                    } else if (snapshot.exists) {
                        // ESTIMATE fills server timestamps that are not yet written with a local
                        // estimate, so pending timestamp fields are not null.
                        val account = snapshot.data<AccountNetwork>(ServerTimestampBehavior.ESTIMATE)
                        logger.i("updateMetadata listenForUpdated: $snapshot")
                        account.mapToDomain()
                    } else {
                        logger.i("updateMetadata listenForUpdated: null")
                        account
                    }
                }
        } catch (exception: Exception) {
            logger.e("listenForUpdates B error", exception)
            return flow {
                emit(account)
            }
        }
    }

    override suspend fun getAccount(accountId: String): ResultOf<Account> {
        logger.i("getAccount")

        return try {
            val result = fireStore.collection("accounts")
                .where {
                    "accountId" equalTo accountId
                }
                .get()
            when {
                // Unlike getUserAccountList, a non-empty result from the cache is accepted here.
                result.documents.isEmpty() && result.metadata.isFromCache -> {
                    ResultOf.Failure(DataRetrievalException())
                }
                else -> {
                    // If several documents share the accountId, the first one is used. No document
                    // from the server makes the method return NoSuchElementException as Failure
                    // directly from inside the try.
                    val account = result.documents.firstOrNull()
                        ?.data<AccountNetwork?>(ServerTimestampBehavior.NONE)
                        ?: return ResultOf.Failure(NoSuchElementException())
                    ResultOf.Success(account.mapToDomain())
                }
            }
        } catch (e: Exception) {
            logger.e("getAccount", e)
            ResultOf.Failure(e)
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

        // The permission flags are sent as booleans under these keys to the
        // "onUpdateUserPermissions" function.
        val userUpdateData = mapOf(
            "accountId" to accountId,
            "email" to userEmail,
            "adminChecked" to adminChecked,
            "scheduleEditorChecked" to scheduleEditorChecked,
            "eventEditorChecked" to eventEditorChecked,
            "messagingChecked" to isMessagingChecked
        )
        val getPost = functions.httpsCallable("onUpdateUserPermissions")

        return try {
            // The function's return value is not read; only whether it throws decides Success or
            // Failure.
            getPost.invoke(userUpdateData)
            ResultOf.Success(Unit)
        } catch (e: Exception) {
            logger.e("Error Adding User: $e")
            ResultOf.Failure(e)
        }
    }

    override fun getAccountUserChangesFlow(account: Account): Flow<ResultOf<AccountUsersAndSeats>> {
        // activeUser may be null when nobody is signed in, and it is passed to mapUsersToDomain as
        // is.
        val activeUser = auth.currentUser?.uid

        try {
            val accountUserFlowResult = fireStore.collection("accounts")
                .document(account.accountId)
                .collection("permissions")
                .document("users").snapshots
                .map { snapshot ->
                    if (snapshot.exists) {
                        val accountUsers = snapshot.data<AccountUsers>(ServerTimestampBehavior.ESTIMATE)

                        val accountUserList = accountUsers.mapUsersToDomain(activeUser)
                        val seatCount = accountUsers.getSeatsCount()

                        val seatListDomain = AccountUsersAndSeats(accountUserList, seatCount)

                        ResultOf.Success(seatListDomain)
                    } else {
                        ResultOf.Failure(IllegalStateException("Document does not exist"))
                    }
                }
            return accountUserFlowResult
        } catch (exception: Exception) {
            return flow {
                emit(ResultOf.Failure(exception))
            }
        }
    }

    override suspend fun removeUserFromAccount(
        accountId: String,
        accountUsers: AccountUsers
    ): ResultOf<Unit> {
        // Only the user's id is taken from accountUsers for the removal request.
        val removeUserData = mapOf(
            "accountId" to accountId,
            "userId" to accountUsers.userId
        )
        val getPost = functions.httpsCallable("onRemoveUserPermissions")

        return try {
            getPost.invoke(removeUserData)
            ResultOf.Success(Unit)
        } catch (e: Exception) {
            logger.e("Error Removing User: $e")
            ResultOf.Failure(e)
        }
    }

    override suspend fun generateInvoice(
        accountId: String,
        eventId: String,
        paymentReviewData: PaymentReviewData
    ): ResultOf<String> {

        // Authentication is checked before any data is built, so the checkout function is never
        // called without a user id.
        val userId = auth.currentUser?.uid
        if (userId == null) {
            return ResultOf.Failure(IllegalStateException("Not Authenticated"))
        }

        // The currency key is lowercased, and the terms flag is sent as the string "true" or
        // "false" rather than as a boolean.
        val paymentData = mapOf(
            "userId" to userId,
            "accountId" to accountId,
            "eventId" to eventId,
            "currency" to paymentReviewData.currency.key.lowercase(),
            "regularAdmission" to paymentReviewData.regularPrice,
            "earlyEntryAdmission" to paymentReviewData.earlyEntryPrice,
            "ticketPage" to paymentReviewData.websiteUrl,
            "isPaymentStorageTermsAccepted" to paymentReviewData.isTermsChecked.toString().lowercase()
        )

        return try {
            val result = functions
                .httpsCallable("createCheckoutSession")
                .invoke(paymentData)

            // The function result is read as a string map and its "url" entry is the checkout page
            // returned to the caller; a missing entry makes the cast throw, which is returned as a
            // Failure.
            val resultMap: Map<String, String> = result.data()
            val checkoutUrl = resultMap["url"] as String

            ResultOf.Success(checkoutUrl)
        } catch (e: Exception) {
            logger.e("generateInvoice", e)
            ResultOf.Failure(e)
        }
    }


    override suspend fun generateSeatInvoice(
        accountId: String,
        seatPaymentReviewData: SeatPaymentReviewData
    ): ResultOf<String> {

        val userId = auth.currentUser?.uid
        if (userId == null) {
            return ResultOf.Failure(IllegalStateException("Not Authenticated"))
        }

        // No eventId is sent for seats. The terms flag goes under "isTermsAccepted" instead of the
        // key used by generateInvoice, as a lowercase string.
        val seatPaymentData = mapOf(
            "userId" to userId,
            "accountId" to accountId,
            "currency" to seatPaymentReviewData.currency.key.lowercase(),
            "seatsToPurchase" to seatPaymentReviewData.seats,
            "isTermsAccepted" to seatPaymentReviewData.isTermsChecked.toString().lowercase()
        )

        return try {
            val result = functions
                .httpsCallable("createSeatCheckoutSession")
                .invoke(seatPaymentData)

            // As in generateInvoice, a missing "url" entry makes the cast throw, and the catch
            // returns that as Failure.
            val resultMap: Map<String, String> = result.data()
            val checkoutUrl = resultMap["url"] as String
            ResultOf.Success(checkoutUrl)
        } catch (e: Exception) {
            logger.e("generateSeatInvoice", e)
            ResultOf.Failure(e)
        }
    }

    override suspend fun getPaymentStatus(
        accountId: String,
        eventId: String
    ): ResultOf<PaymentStatus> {
        return try {

            // The payment document sits in the same event collection as the "draft" document, at
            // accounts/{accountId}/{eventId}/payment.
            val paymentStatusRef = fireStore.collection("accounts")
                .document(accountId)
                .collection(eventId)
                .document("payment")

            val paymentStatus = paymentStatusRef.get()
                .data<PaymentStatusNetwork>(ServerTimestampBehavior.NONE)

            ResultOf.Success(paymentStatus.mapToDomain())
        } catch (e: Exception) {
            logger.e("getPaymentStatus exception", e)
            // Offline errors are mapped to NetworkException by the same message check that
            // getYearDataFirebase uses.
            when {
                e.message?.contains("offline") == true -> ResultOf.Failure(
                    NetworkException(
                        e
                    )
                )

                else -> ResultOf.Failure(e)
            }
        }
    }

    override suspend fun listenForEventPaymentStatus(
        accountId: String,
        eventId: String
    ): Flow<ResultOf<PaymentStatus>> {
        logger.i("account listenForUpdates")
        try {
            // Listens to the same payment document that getPaymentStatus reads once. Each snapshot
            // becomes a Success, or a Failure item when the document is missing, and the flow
            // keeps running.
            return fireStore.collection("accounts")
                .document(accountId)
                .collection(eventId)
                .document("payment").snapshots
                .map { snapshot ->
                    if (snapshot.exists) {
                        val paymentStatus = snapshot.data<PaymentStatusNetwork>(ServerTimestampBehavior.ESTIMATE)

                        val success = paymentStatus.mapToDomain()
                        ResultOf.Success(success)
                    } else {
                        ResultOf.Failure(IllegalStateException("Document does not exist"))
                    }
                }
        } catch (exception: Exception) {
            // If building the listener throws, the returned flow emits that single Failure and
            // then completes.
            logger.e("listenForUpdates B error", exception)
            return flow {
                emit(ResultOf.Failure(exception))
            }
        }
    }

}
