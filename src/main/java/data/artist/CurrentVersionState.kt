/*
 * Holds the version state of one event's content and maps it both to a local database row and to a
 * Firestore document. Comparing a stored state with a newer one through getVersionStateChanges
 * tells which kinds of content (schedule, notifications, year data) have moved forward.
 * createBlank gives a starting state with zero counters and a 1900 timestamp, so any real state
 * compares as newer.
 */
package data.artist

import com.evdevio.database.CurrentVersionStateLocal
import data.LocalMapper
import dev.gitlive.firebase.firestore.Timestamp
import dev.gitlive.firebase.firestore.fromMilliseconds
import di.ContentSource
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.serialization.Serializable

@Serializable
data class CurrentVersionState(
    val source: String,
    val eventId: String,
    val version: String,
    val artistVersion: Long,
    val lastMessageSent: LocalDateTime,
    val yearDataVersion: Long
) : LocalMapper<CurrentVersionStateLocal> {
    /**
     * The local key joins source and eventId with no separator, and lastMessageSent is stored as
     * its ISO text form.
     */
    override fun mapToLocal(vararg param: String): CurrentVersionStateLocal {
        return CurrentVersionStateLocal(
            source + eventId,
            source,
            eventId,
            version = version,
            artistVersion = artistVersion,
            lastMessageSent = lastMessageSent.toString(),
            yearDataVersion = yearDataVersion
        )
    }

     /**
      * Both date-times are read as UTC before becoming epoch-millisecond Timestamps, so the
      * device's own time zone never shifts the stored instant.
      */
     fun mapToFirestore(
         name : String,
         isCommunityEvent : Boolean,
         endDateForScheduleChanges : LocalDateTime
     ) = CurrentVersionStateNetwork(
        eventId = eventId,
        version = version,
        artistVersion = artistVersion,
        lastMessageSent = Timestamp.fromMilliseconds(lastMessageSent.toInstant(timeZone = TimeZone.UTC).toEpochMilliseconds()),
        yearDataVersion = yearDataVersion,
        name = name,
         isCommunityEvent = isCommunityEvent,
         notificationStopDate = Timestamp.fromMilliseconds(
             endDateForScheduleChanges.toInstant(
                 timeZone = TimeZone.UTC
             ).toEpochMilliseconds()
         )
    )

    /**
     * Every check is strictly greater-than, so equal or older values add nothing; for example
     * artistVersion 3 against a new 4 adds only Schedule, and the list keeps the order of the
     * checks.
     */
    fun getVersionStateChanges(newVersion: CurrentVersionState): List<VersionStateChanges> {
        val listChanges = mutableListOf<VersionStateChanges>()
        if (newVersion.artistVersion > artistVersion) {
            listChanges.add(VersionStateChanges.Schedule)
        }
        if (newVersion.lastMessageSent > lastMessageSent) {
            listChanges.add(VersionStateChanges.Notifications)
        }
        if(newVersion.yearDataVersion > yearDataVersion){
            listChanges.add(VersionStateChanges.YearData)
        }

        return listChanges
    }

    /**
     * copy keeps all other fields, so bumping yearDataVersion from 2 to 3 makes a later comparison
     * against the old state report only YearData.
     */
    fun nextYearData(): CurrentVersionState {
        return copy(yearDataVersion = yearDataVersion+1)
    }

    companion object {
        fun createBlank(contentSource: ContentSource): CurrentVersionState {
            return CurrentVersionState(
                contentSource.named, "", "0", 0,
                LocalDateTime(LocalDate(1900, 1, 1), LocalTime(0, 0, 0)),
                yearDataVersion = 0
            )
        }
    }
}
