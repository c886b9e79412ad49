package data.messaging.model

import common.randomUUID
import data.DomainMapper
import dev.gitlive.firebase.firestore.Timestamp
import dev.gitlive.firebase.firestore.TimestampSerializer
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.Serializable

/**
 * The id default gives each message created without an id a fresh "NID-" value; a deserialised id
 * replaces it.
 */
@Serializable
data class NotificationMessageNetwork(
    val id: String = "NID-" + randomUUID(),
    val name: String,
    val accountId: String,
    val eventId: String,
    val selectedMessageType: String,
    val topic: String,
    val subject: String = "",
    val body: String = "",
    val additionalContent: String = "",
    @Serializable(with = TimestampSerializer::class)
    val timeSent: Timestamp,
    val zoneId: String,
    val channelId: String,
    @Serializable(with = TimestampSerializer::class)
    val futureSendDate: Timestamp? = null,
) : DomainMapper<NotificationMessage> {
    /**
     * Maps the NotificationMessageNetwork to its corresponding domain model representation.
     * The sent time is converted to a UTC local date-time, the future send date to one in the
     * message's zone.
     *
     * @param param Unused.
     * @return An instance of NotificationMessage representing the domain model of the data.
     */
    override fun mapToDomain(vararg param: String): NotificationMessage {

        val messageType = NotificationMessageTypes.from(selectedMessageType)

        // Only whole seconds are read, so any sub-second part of the Timestamp is dropped. The
        // result is wall-clock time in UTC, not in zoneId.
        val timeSentLocalDateTime = Instant.fromEpochSeconds(timeSent.seconds).toLocalDateTime(TimeZone.UTC)

        // TimeZone.of throws if the stored zone string is not a recognised zone id, so one
        // malformed record fails the whole mapping.
        val zoneId = TimeZone.of(this.zoneId)

        // A missing futureSendDate stays null in the domain model rather than defaulting to
        // timeSent.
        val futureSendDateLocalDateTime = if (futureSendDate != null) {
            Instant.fromEpochSeconds(futureSendDate.seconds).toLocalDateTime(TimeZone.UTC)
        } else {
            null
        }

        return NotificationMessage(
            id = id,
            name = name,
            accountId = accountId,
            eventId = eventId,
            selectedMessageType = messageType,
            subject = subject,
            body = body,
            additionalContent = additionalContent,
            timeSent = timeSentLocalDateTime,
            zoneId = zoneId,
            futureSendDate = futureSendDateLocalDateTime,
        )
    }
}
