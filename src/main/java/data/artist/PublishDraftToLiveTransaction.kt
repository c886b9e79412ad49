/*
 * Queues, inside the given Firestore transaction, the writes that take an event from draft to
 * live: it marks the account's reference to the event as published, overwrites each changed
 * artist, the published-event entry and the year data, and may update the schedule listener. The
 * live version state is always written last, and the transaction returned by that final set is
 * handed back.
 */
package data.artist

import data.account.model.Account
import data.account.model.YearData
import data.artist.model.Artist
import data.publishedevents.models.PublishedEvent
import dev.gitlive.firebase.firestore.CollectionReference
import dev.gitlive.firebase.firestore.DocumentReference
import dev.gitlive.firebase.firestore.Transaction
import extensions.plus
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import models.DisplayPerformance

/**
 * Both the listener and live-version writes set the schedule-change end date to the last entry of
 * yearData.dateList plus 48 hours, so an empty dateList throws NoSuchElementException.
 */
fun publishDraftToLiveTransaction(transaction: Transaction,
                         account: Account,
                         accountRef: DocumentReference,
                         changedArtistList: List<Artist>,
                         currentPublishedEvent: PublishedEvent?,
                         publishedEvent: PublishedEvent,
                         publishedListRef: DocumentReference,
                         liveYearDataRef: DocumentReference,
                         yearData: YearData,
                         fullPerformanceList: List<DisplayPerformance>,
                         liveScheduleListenerRef: DocumentReference,
                         updatedCurrentVersionState: CurrentVersionState,
                         source: ArtistRemoteSource,
                         liveVersionRef: DocumentReference,
                         zoneId: TimeZone,
                         liveArtistRef: CollectionReference): Transaction {
    val eventReferenceIndex = account.eventList.indexOfFirst { it.eventId == yearData.eventId }
    // The account is rewritten only when it holds a reference to this event that is not yet
    // published; otherwise the account document is left untouched.
    if (eventReferenceIndex != -1 && !account.eventList[eventReferenceIndex].isPublished) {
        val publishedEventReference = account.eventList[eventReferenceIndex].copy(isPublished = true)
        val list = account.eventList.toMutableList()
        // Removing and re-inserting at the same index keeps the entry's place, so a reference at
        // index 2 of 4 stays at index 2.
        list.removeAt(eventReferenceIndex)
        list.add(eventReferenceIndex, publishedEventReference)
        val updatedAccount = account.copy(eventList = list)
        transaction.set(accountRef, updatedAccount.mapToFirestore(), merge = true)
    }

    for (artist in changedArtistList) {
        val artistNetwork = artist.mapToFirestore(zoneId.id)
        // With merge = false each artist document, keyed by artistId, is fully replaced rather
        // than patched.
        transaction.set(liveArtistRef.document(artistNetwork.artistId), artistNetwork, merge = false)
    }

    // Only replace the published entry when it is the same event or one that starts no earlier
    if (currentPublishedEvent == null || publishedEvent.eventId == currentPublishedEvent.eventId || (publishedEvent.startDate >= currentPublishedEvent.startDate)) {
        transaction.set(publishedListRef, publishedEvent.mapToFirestore(), merge = false)
    }
    transaction.set(liveYearDataRef, yearData.mapToFirestore(), merge = false)
    val hasNotifiableChanges = changedArtistList.any { it.isLatestChangeNotifiable }
    when {
        // The listener is written when any changed artist is notifiable, or on a first publish
        // where no event is published yet and there are no performances.
        hasNotifiableChanges || (currentPublishedEvent == null && fullPerformanceList.isEmpty()) -> {
            transaction.set(liveScheduleListenerRef, updatedCurrentVersionState.mapToFirestore(
                name = account.accountName,
                isCommunityEvent = account.isCommunityEvent,
                endDateForScheduleChanges = yearData.dateList.last().plus(48, DateTimeUnit.HOUR)),
                merge = false)
        }

        // With no notifiable change, nothing is written if this event is already the published one
        // or performances exist.
        currentPublishedEvent?.eventId == yearData.eventId || fullPerformanceList.isNotEmpty() -> {
            source.logger.i("No Notifiable Schedule Changes Found")
        }
        else -> {
            // Reached only when performances are empty and a different event is currently
            // published, so the listener is still updated.
            transaction.set(liveScheduleListenerRef, updatedCurrentVersionState.mapToFirestore(
                    name = account.accountName,
                    isCommunityEvent = account.isCommunityEvent,
                    endDateForScheduleChanges = yearData.dateList.last().plus(48, DateTimeUnit.HOUR)),
                merge = false)
        }
    }

    // Written in every branch.
    return transaction.set(liveVersionRef, updatedCurrentVersionState.mapToFirestore(
                                    name = account.accountName,
                                    isCommunityEvent = account.isCommunityEvent,
                                    endDateForScheduleChanges = yearData.dateList.last().plus(48, DateTimeUnit.HOUR)),
                                    merge = false)
}
