/*
 * Holds a serializable network record of version state and maps it to CurrentVersionState by
 * combining a caller-supplied string with its own fields.
 */
package data.artist

import data.DomainMapper
import dev.gitlive.firebase.firestore.Timestamp
import dev.gitlive.firebase.firestore.TimestampSerializer
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.Serializable

/**
 * The last two fields have defaults, so records without them still deserialize. The fields name,
 * isCommunityEvent and notificationStopDate are not passed to the domain object.
 */
@Serializable
data class CurrentVersionStateNetwork(
    val eventId: String,
    val version: String,
    val artistVersion: Long,
    @Serializable(TimestampSerializer::class) val lastMessageSent: Timestamp,
    val yearDataVersion: Long,
    val name: String,
    val isCommunityEvent: Boolean = false,
    @Serializable(TimestampSerializer::class) val notificationStopDate: Timestamp = Timestamp.now()
) : DomainMapper<CurrentVersionState> {
    /**
     * At least one param is required, or param[0] throws. Nanoseconds are dropped and the seconds
     * are read as UTC, so 0 becomes 1970-01-01T00:00.
     */
    override fun mapToDomain(vararg param: String): CurrentVersionState = CurrentVersionState(
        param[0], eventId, version, artistVersion,
        Instant.fromEpochSeconds(lastMessageSent.seconds, 0).toLocalDateTime(
            TimeZone.UTC), yearDataVersion
    )
}
