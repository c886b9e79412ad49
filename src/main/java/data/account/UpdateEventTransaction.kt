/*
 * Queues three Firestore writes on one transaction (the account, the year data and the
 * current-version state) so they commit together, then returns the same transaction.
 */
package data.account

import data.account.model.Account
import data.account.model.YearData
import data.artist.CurrentVersionState

import dev.gitlive.firebase.firestore.CollectionReference
import dev.gitlive.firebase.firestore.DocumentReference
import dev.gitlive.firebase.firestore.Transaction

import extensions.plus

import kotlinx.datetime.DateTimeUnit

fun updateEventTransaction(
    transaction: Transaction,
    accountRef: CollectionReference,
    updatedAccount: Account,
    yearDataRef: CollectionReference,
    newYearData: YearData,
    currentVersionRef: DocumentReference,
    currentVersionState: CurrentVersionState
): Transaction {
    // Merging keeps any stored account fields that the mapped data leaves out.
    transaction.set(
        documentRef = accountRef.document(updatedAccount.accountId),
        data = updatedAccount.mapToFirestore(),
        merge = true
    )

    // With a fixed id, each call fully replaces the same year-data document.
    transaction.set(
        documentRef = yearDataRef.document("yeardata"),
        data = newYearData.mapToFirestore(),
        merge = false
    )

    // The last dateList entry plus 48 hours is passed along; an empty dateList makes last() throw.
    return transaction.set(
        documentRef = currentVersionRef,
        data = currentVersionState.mapToFirestore(
            updatedAccount.accountName,
            updatedAccount.isCommunityEvent,
            newYearData.dateList.last().plus(48, DateTimeUnit.HOUR)
        ),
        merge = false
    )
}
