package data.messaging.model

import com.evdevio.database.NotificationMessageLocal

import common.randomUUID

import data.LocalMapper
import data.account.model.FirestoreMapper

import dev.gitlive.firebase.firestore.Timestamp
import dev.gitlive.firebase.firestore.fromMilliseconds

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

/**
 * id defaults to "NID-" followed by a random UUID; timeSent and futureSendDate are wall-clock
 * times without an offset, read against a zone during mapping.
 */
data class NotificationMessage(
    val id: String = "NID-${randomUUID()}",
    val name: String,
    val accountId: String,
    val eventId: String,
    val selectedMessageType: NotificationMessageTypes,
    val subject: String = "",
    val body: String = "",
    val additionalContent: String = "",
    val timeSent: LocalDateTime,
    val zoneId: TimeZone,
    val futureSendDate: LocalDateTime? = null,
): FirestoreMapper<NotificationMessageNetwork>, LocalMapper<NotificationMessageLocal> {
    /**
     * Subject and body share one 160-character limit, so a 40-character subject with a
     * 121-character body (161) fails; blank subject or body also fails.
     */
    fun isValidMessage(): Boolean {
        return subject.length + body.length <= 160 && subject.isNotBlank() && body.isNotBlank() && additionalContent.length <= 5000
    }

    /**
     * param is not read; the second topic field is the topic string with eventId appended
     * directly.
     */
    override fun mapToFirestore(vararg param: String): NotificationMessageNetwork {
        // timeSent is turned into an instant as UTC, while futureSendDate is turned into one in
        // zoneId.
        return NotificationMessageNetwork(
            id,
            name,
            accountId,
            eventId,
            selectedMessageType.topicType.topic,
            // topic combined with the event id
            selectedMessageType.topicType.topic + eventId,
            subject,
            body,
            additionalContent,
            Timestamp.fromMilliseconds(
                timeSent.toInstant(TimeZone.UTC).toEpochMilliseconds()
            ),
            zoneId.id,
            selectedMessageType.topicType.channelId,
            futureSendDate?.toInstant(zoneId)?.toEpochMilliseconds()?.let {
                // A null futureSendDate yields a null timestamp.
                Timestamp.fromMilliseconds(
                    it
                )
            }
        )
    }

    override fun mapToLocal(vararg param: String): NotificationMessageLocal {
        return NotificationMessageLocal(
            id = id,
            name = name,
            accountId = accountId,
            eventId = eventId,
            selectedMessageType = selectedMessageType.topicType.topic,
            subject = subject,
            body = body,
            additionalContent = additionalContent,
            timeSent = timeSent.toString(),
            zoneId = zoneId.id,
            futureSendDate = futureSendDate?.toString()
        )
    }
}
