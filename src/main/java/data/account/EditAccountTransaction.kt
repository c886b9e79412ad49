/*
 * Writes an account edit inside a Firestore transaction, so both writes commit or fail together.
 * The account document, found by accountId under accountRef, is merged with the mapped fields.
 */
package data.account

import data.account.model.Account
import data.publishedevents.models.PublishedEvent

import dev.gitlive.firebase.firestore.CollectionReference
import dev.gitlive.firebase.firestore.DocumentReference
import dev.gitlive.firebase.firestore.Transaction

internal class EditAccountTransaction(
    private val accountRef: CollectionReference,
    private val account: Account,
    private val newPublishedEvent: PublishedEvent?,
    private val publishedListRef: DocumentReference
) {

    operator suspend fun invoke(transaction: Transaction) {
        val documentRef = accountRef.document(account.accountId)
        transaction.set(
            documentRef = documentRef,
            data = account.mapToFirestore(),
            merge = true
        )
        // A null event leaves publishedListRef untouched; otherwise merge = false replaces that
        // whole document, dropping fields the event's map lacks.
        newPublishedEvent?.let { publishedEvent ->
            transaction.set(
                documentRef = publishedListRef,
                data = publishedEvent.mapToFirestore(),
                merge = false
            )
        }
    }
}
