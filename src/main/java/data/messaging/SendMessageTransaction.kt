package data.messaging

import data.account.model.YearData
import data.artist.CurrentVersionState
import data.messaging.model.NotificationMessage
import dev.gitlive.firebase.firestore.DocumentReference
import dev.gitlive.firebase.firestore.Transaction
import extensions.plus
import kotlinx.datetime.DateTimeUnit
import ui.screens.messageguests.EventLookupData

/**
 * Both writes share one transaction, so the message and the event's version commit together or not
 * at all. An empty dateList throws before either write is applied.
 */
fun sendMessageTransaction(
    transaction: Transaction,
    eventRef: DocumentReference,
    notificationMessage: NotificationMessage,
    currentVersionState: CurrentVersionState,
    eventLookupData: EventLookupData,
    yearData: YearData
) = with(transaction) {
    val notificationsRef = eventRef.collection("notifications")

    val message = notificationMessage.mapToFirestore()
    // The document is keyed by the message id, so resending the same id replaces the earlier
    // message entirely.
    this.set(
        notificationsRef.document(notificationMessage.id),
        message,
        merge = false
    )

    // Expires 48 hours after the last date of the event
    val currentVersion = currentVersionState
        .copy(
            lastMessageSent = notificationMessage.timeSent
        )
        .mapToFirestore(
            name = eventLookupData.name,
            isCommunityEvent = eventLookupData.isCommunityEvent,
            endDateForScheduleChanges = yearData.dateList.last().plus(48, DateTimeUnit.HOUR)
    )
    // merge = false replaces the whole event document, dropping any fields this mapping omits.
    this.set(
        eventRef,
        currentVersion,
        merge = false
    )
}

/**
 * A message with a future send date is only stored under the event's scheduled notifications, keyed
 * by its id; it is sent when that date comes.
 */
fun Transaction.scheduleMessageTransaction(
    eventRef: DocumentReference,
    notificationMessage: NotificationMessage
) = set(
    eventRef.collection("scheduled_notifications").document(notificationMessage.id),
    notificationMessage.mapToFirestore(),
    merge = false
)
