/*
 * Orders notification messages by their future send date, earliest first.
 */
package data.messaging

import data.messaging.model.NotificationMessage

import java.util.Comparator

class NotificationMessageByFutureSendDate : Comparator<NotificationMessage> {
    override fun compare(a: NotificationMessage, b: NotificationMessage): Int = compareValues(
        a = a.futureSendDate,
        b = b.futureSendDate,
    )
}
