/*
 * Writes an event's year data and its next version state in one Firestore transaction, so the two
 * documents change together.
 */
package data.account

import data.account.model.Account
import data.account.model.YearData
import data.artist.CurrentVersionState

import dev.gitlive.firebase.firestore.DocumentReference
import dev.gitlive.firebase.firestore.Transaction

import extensions.plus

import kotlinx.datetime.DateTimeUnit

class AccountRemoteSourceUpdateYearDataTransaction(
    private val yearDataRef: DocumentReference,
    private val yearData: YearData,
    private val currentVersionRef: DocumentReference,
    private val nextCurrentVersionState: CurrentVersionState,
    private val account: Account
) {

    /**
     * The year data is set first, then the version state, and the Transaction from the second set
     * is returned; the schedule-change cutoff is 48 hours after the last dateList entry, and an
     * empty dateList throws.
     */
    suspend operator fun invoke(transaction: Transaction): Transaction {
        transaction.set(yearDataRef, yearData.mapToFirestore())
        return transaction.set(
            currentVersionRef,
            nextCurrentVersionState.mapToFirestore(
                name = account.accountName,
                isCommunityEvent = account.isCommunityEvent,
                endDateForScheduleChanges = yearData.dateList.last().plus(48, DateTimeUnit.HOUR)
            )
        )
    }

}
