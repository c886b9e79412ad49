/*
 * Holds one performance slot for an account at an event stage, serializable through kotlinx and
 * Java serialization, and converts it to the Firestore network model by turning its zone-less
 * local times into timestamps.
 */
package data.artist.model

import data.account.model.FirestoreMapper
import data.account.model.PerformanceNetwork
import dev.gitlive.firebase.firestore.Timestamp
import dev.gitlive.firebase.firestore.fromMilliseconds
import di.JavaSerializable
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.serialization.Serializable

/**
 * Data without the deletion flag yields a live performance, because isDeleted defaults to false.
 */
@Serializable
data class Performance(
    val performanceId: String,
    val accountId: String,
    val eventId: String,
    val stageKey: String,
    val startTime: LocalDateTime,
    val endTime: LocalDateTime,
    val isDeleted: Boolean = false
) : JavaSerializable, FirestoreMapper<PerformanceNetwork>{
    // param[0] is the time zone id used to convert the local start and end times
    override fun mapToFirestore(vararg param: String): PerformanceNetwork {
        // Both times are resolved in the same zone and kept to millisecond precision; calling with
        // no arguments throws an index exception.
        return PerformanceNetwork(
            performanceId,
            accountId,
            eventId,
            stageKey,
            Timestamp.fromMilliseconds(startTime.toInstant(TimeZone.of(param[0])).toEpochMilliseconds()),
            Timestamp.fromMilliseconds(endTime.toInstant(TimeZone.of(param[0])).toEpochMilliseconds()),
            isDeleted
        )
    }
}
