/*
 * Queues writes inside the caller's Firestore transaction. Each artist gets a full-document set in
 * the draft artists collection, keyed by artistId. Then the draft version document is set from the
 * version state, the account's name and community flag, and the event's last date plus 48 hours.
 */
package data.artist

import data.account.model.Account
import data.account.model.YearData
import data.artist.model.Artist

import dev.gitlive.firebase.firestore.CollectionReference
import dev.gitlive.firebase.firestore.DocumentReference
import dev.gitlive.firebase.firestore.Transaction

import extensions.plus

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone

fun updateDraftScheduleTransaction(
    transaction: Transaction,
    artistList: List<Artist>,
    draftVersionRef: DocumentReference,
    updatedCurrentVersionState: CurrentVersionState,
    account: Account,
    yearData: YearData,
    zoneId: TimeZone,
    draftArtistRef: CollectionReference
) {
    // Artist writes are queued before the version document, and all of them commit with the
    // transaction.
    artistList.forEach { artist ->
        val artistNetwork = artist.mapToFirestore(zoneId.id)
        println("Updating Artist ${artistNetwork.name} to version ${artistNetwork.version}")
        transaction.set(draftArtistRef.document(artistNetwork.artistId), artistNetwork)
    }

    val data = updatedCurrentVersionState.mapToFirestore(
        account.accountName,
        account.isCommunityEvent,
        yearData.dateList.last().plus(48, DateTimeUnit.HOUR),
    )
    transaction.set(draftVersionRef, data)
    println("Updating Draft Live Version Update To: ${updatedCurrentVersionState.artistVersion} ")
}
