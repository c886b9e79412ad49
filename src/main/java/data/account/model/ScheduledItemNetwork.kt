/*
 * Holds a serializable scheduled entry whose start and end are Firestore timestamps, and turns it
 * into the domain ScheduledItem. The caller passes a time zone id as the first mapping parameter.
 * Both timestamps become local date-times in that zone, and the text fields pass through
 * unchanged.
 */
package data.account.model

import data.DomainMapper
import dev.gitlive.firebase.firestore.Timestamp
import dev.gitlive.firebase.firestore.TimestampSerializer
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.Serializable

/**
 * Mapping needs at least one parameter holding a valid zone id, or the indexing or TimeZone.of
 * throws. Only whole seconds are kept, so seconds 0 with "UTC" maps to 1970-01-01T00:00.
 */
@Serializable
data class ScheduledItemNetwork(
    val title: String,
    val location: String,
    @Serializable(with = TimestampSerializer::class)
    val startTime: Timestamp,
    @Serializable(with = TimestampSerializer::class)
    val endTime: Timestamp,
    val description: String,
) : DomainMapper<AdditionalContentType.ScheduledItem> {

    // param[0] is the time zone id used to convert the timestamps to local date-times
    override fun mapToDomain(vararg param: String) =
        AdditionalContentType.ScheduledItem(
            title = title,
            location = location,
            startTime = Instant.fromEpochSeconds(startTime.seconds, 0).toLocalDateTime(TimeZone.of(param[0])),
            endTime = Instant.fromEpochSeconds(endTime.seconds, 0).toLocalDateTime(TimeZone.of(param[0])),
            description = description,
        )
}
