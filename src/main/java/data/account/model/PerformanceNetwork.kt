/*
 * Holds one performance record in its stored Firestore form and converts it to the domain
 * Performance, turning its timestamps into local date-times in a time zone the caller supplies.
 */
package data.account.model

import data.DomainMapper
import data.artist.model.Performance
import dev.gitlive.firebase.firestore.Timestamp
import dev.gitlive.firebase.firestore.TimestampSerializer
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from a stored record, and both timestamps use the Firestore
 * timestamp serializer and may be null.
 */
@Serializable
data class PerformanceNetwork(
    val performanceId: String = "",
    val accountId: String,
    val eventId: String,
    val stageKey: String = "",
    @Serializable(with = TimestampSerializer::class)
    val startTime: Timestamp? = null,
    @Serializable(with = TimestampSerializer::class)
    val endTime: Timestamp? = null,
    @JvmField
    val isDeleted: Boolean = false
) : DomainMapper<Performance> {
    /**
     * param[0] must be a time zone id that TimeZone.of accepts, and both timestamps must be set,
     * otherwise the !! throws.
     */
    override fun mapToDomain(vararg param: String): Performance {
        // Only whole seconds are kept, so seconds 0 with param[0] "UTC" gives 1970-01-01T00:00.
        return Performance(
            performanceId = performanceId,
            accountId = accountId,
            eventId = eventId,
            stageKey = stageKey,
            startTime = Instant.fromEpochSeconds(startTime!!.seconds, 0).toLocalDateTime(
                TimeZone.of(
                    param[0]
                )
            ),
            endTime =Instant.fromEpochSeconds(endTime!!.seconds, 0).toLocalDateTime(TimeZone.of(param[0])),
            isDeleted = isDeleted,
        )
    }
}
