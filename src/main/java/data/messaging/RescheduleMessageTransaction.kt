/*
 * Moves an event's scheduled notification inside a Firestore transaction by deleting the document
 * keyed by the old message's id and writing the network model under its own id.
 */
package data.messaging

import data.messaging.model.NotificationMessage
import data.messaging.model.NotificationMessageNetwork
import dev.gitlive.firebase.firestore.CollectionReference
import dev.gitlive.firebase.firestore.DocumentReference
import dev.gitlive.firebase.firestore.Transaction

internal class RescheduleMessageTransaction(
    private val eventRef: DocumentReference,
    private val message: NotificationMessage,
    private val messageNetwork: NotificationMessageNetwork
) {

    suspend operator fun invoke(transaction: Transaction): Transaction {
        val scheduledNotificationRef: CollectionReference =
            eventRef.collection("scheduled_notifications")

        // The delete is queued before the set, so when both ids match the document ends up
        // replaced rather than removed.
        transaction.delete(scheduledNotificationRef.document(message.id))
        return transaction.set(
            scheduledNotificationRef.document(messageNetwork.id),
            messageNetwork
        )
    }
}
