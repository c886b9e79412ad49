/*
 * Writes a new account's first version for one event inside a caller-supplied Firestore
 * transaction. Under the account's collection named by eventId it sets a "draft" document, a
 * "yeardata" document beneath the draft, and a "live" document holding the same state as the
 * draft.
 */
package data.account

import data.account.model.Account
import data.account.model.YearData
import dev.gitlive.firebase.firestore.CollectionReference
import dev.gitlive.firebase.firestore.Transaction
import extensions.plus
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

internal class AddNewAccountTransaction(
    private val eventId: String,
    private val newAccount: Account,
    private val accountRemoteSource: AccountRemoteSource,
    private val accountRef: CollectionReference,
    private val yearData: YearData
) {
    suspend operator fun invoke(transaction: Transaction): Transaction {
        val accountName = newAccount.accountName
        val communityEvent = newAccount.isCommunityEvent

        // Set the currentVersionState to two days following the eventEndDate
        val eventEndDate = newAccount.eventList.find { it.eventId == eventId }?.endDate
        // With no matching event or no end date, the current UTC time is used without the 48-hour
        // offset; an end date of 10:00 on one day gives 10:00 two days later.
        val date: LocalDateTime = eventEndDate?.plus(48, DateTimeUnit.HOUR) ?: Clock.System.now().toLocalDateTime(TimeZone.UTC)
        val firstAccountVersion = createNewCurrentVersionState(eventId, accountName, communityEvent, date)
        accountRemoteSource.logger.e("About to write first Draft")
        transaction.set(
            accountRef.document(newAccount.accountId).collection(eventId)
                .document("draft"), firstAccountVersion
        )
        // Year data is written only under the draft, not under live.
        transaction.set(
            accountRef.document(newAccount.accountId).collection(eventId)
                .document("draft").collection("yeardata").document("yeardata"),
            yearData.mapToFirestore()
        )
        // Returns the transaction from the last set so the caller can keep chaining writes.
        return transaction.set(
            accountRef.document(newAccount.accountId).collection(eventId)
                .document("live"), firstAccountVersion
        )
    }
}
