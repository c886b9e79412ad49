package data.account

import data.artist.CurrentVersionStateNetwork

import dev.gitlive.firebase.firestore.Timestamp
import dev.gitlive.firebase.firestore.fromMilliseconds

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

fun createNewCurrentVersionState(
    eventId: String,
    accountName: String,
    isCommunityEvent: Boolean,
    notificationEndDate: LocalDateTime
): CurrentVersionStateNetwork {
    // A fixed 1900-01-01 UTC timestamp, so the initial lastMessage is older than any real message
    // time.
    val lastMessage = Timestamp.fromMilliseconds(
        (LocalDateTime(LocalDate(1900, 1, 1), LocalTime(0, 0, 0, 0))
            .toInstant(TimeZone.UTC).toEpochMilliseconds())
    )
    // notificationEndDate carries no zone and is read as UTC, so a local wall-clock time shifts by
    // the device's offset.
    val notificationStopDate = Timestamp.fromMilliseconds(
        (notificationEndDate).toInstant(TimeZone.UTC).toEpochMilliseconds()
    )
    // A new state always starts at version "1" with a one-day frequency and failCounter 1.
    return CurrentVersionStateNetwork(
        eventId = eventId,
        version = "1",
        updateFrequencyInDays = 1L,
        lastMessage = lastMessage,
        failCounter = 1L,
        accountName = accountName,
        isCommunityEvent = isCommunityEvent,
        notificationEndDate = notificationStopDate
    )
}
