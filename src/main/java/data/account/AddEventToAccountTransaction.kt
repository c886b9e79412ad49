/*
 * Writes an account plus a new event's draft and live documents in one Firestore transaction, so
 * the writes commit together or not at all. The class is a suspend function value that queues four
 * set calls on the given Transaction and returns it.
 */
package data.account

import data.account.model.Account
import data.account.model.YearData
import data.artist.CurrentVersionStateNetwork
import dev.gitlive.firebase.firestore.CollectionReference
import dev.gitlive.firebase.firestore.Transaction

/**
 * The event id is used as the name of a subcollection under the account document.
 */
internal class AddEventToAccountTransaction(
    private val accountRef: CollectionReference,
    private val newAccount: Account,
    private val eventId: String,
    private val currentVersionState: CurrentVersionStateNetwork,
    private val yearData: YearData
) : suspend (Transaction) -> Transaction {
    /**
     * The account is set with merge true, which keeps stored fields missing from its mapped form.
     * Draft and live start with the same version state.
     */
    override suspend fun invoke(transaction: Transaction): Transaction {
        // add updated account
        transaction.set(
            accountRef.document(newAccount.accountId), newAccount.mapToFirestore(), true
        )

        // create new draft event
        transaction.set(
            accountRef.document(newAccount.accountId).collection(eventId).document("draft"),
            currentVersionState
        )

        // create new live event
        transaction.set(
            accountRef.document(newAccount.accountId).collection(eventId).document("live"),
            currentVersionState
        )

        // store the year data under the draft event
        return transaction.set(
            accountRef
                .document(newAccount.accountId)
                .collection(eventId)
                .document("draft")
                .collection("yeardata")
                .document("yeardata"),
            yearData.mapToFirestore()
        )
    }
}
