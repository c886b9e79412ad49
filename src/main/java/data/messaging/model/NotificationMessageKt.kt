/*
 * Rebuilds a NotificationMessage from a local database row, reversing mapToLocal: the topic string
 * goes through NotificationMessageTypes.from, and date and zone text are parsed, which throws if
 * the stored text is malformed.
 */
package data.messaging.model

import com.evdevio.database.NotificationMessageLocal

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone

fun NotificationMessageLocal.toDomain(): NotificationMessage {
    return NotificationMessage(
        id = id,
        name = name,
        accountId = accountId,
        eventId = eventId,
        selectedMessageType = NotificationMessageTypes.from(selectedMessageType),
        subject = subject,
        body = body,
        additionalContent = additionalContent,
        timeSent = LocalDateTime.parse(timeSent),
        zoneId = TimeZone.of(zoneId),
        futureSendDate = futureSendDate?.let { LocalDateTime.parse(it) },
    )
}
