/*
 * Queues three writes on one Firestore transaction: it deletes the scheduled message, writes its
 * network form to notifications and overwrites the event document, so all commit together or none
 * do.
 */
package data.messaging

import data.account.model.YearData
import data.artist.CurrentVersionState
import data.messaging.model.NotificationMessage
import data.messaging.model.NotificationMessageNetwork
import dev.gitlive.firebase.firestore.DocumentReference
import dev.gitlive.firebase.firestore.Transaction
import extensions.plus
import kotlinx.datetime.DateTimeUnit
import ui.screens.messageguests.EventLookupData

// Removes the scheduled message, stores it as a sent notification and bumps the event's current version.
internal suspend fun Transaction.deleteAndResendMessageTransaction(
    eventRef: DocumentReference,
    message: NotificationMessage,
    messageNetwork: NotificationMessageNetwork,
    currentVersionState: CurrentVersionState,
    eventLookupData: EventLookupData,
    yearData: YearData,
): Transaction {
    val scheduledNotificationsCollection = eventRef.collection("scheduled_notifications")
    val notificationsCollection = eventRef.collection("notifications")
    // The scheduled copy is keyed by message.id and the sent copy by messageNetwork.id.
    delete(scheduledNotificationsCollection.document(message.id))
    set(
        notificationsCollection.document(messageNetwork.id),
        messageNetwork,
        merge = false,
    )
    // The cutoff is the last date in yearData.dateList plus 48 hours; an empty list makes last()
    // throw.
    val newCurrentVersion = currentVersionState.copy(lastMessageSent = message.timeSent)
        .mapToFirestore(
            name = eventLookupData.name,
            isCommunityEvent = eventLookupData.isCommunityEvent,
            endDateForScheduleChanges = yearData.dateList.last().plus(48, DateTimeUnit.HOUR)
        )
    // merge = false replaces the whole event document, and the transaction is returned for
    // chaining.
    return set(
        eventRef,
        newCurrentVersion,
        merge = false
    )
}
