/*
 * Orders notification messages newest first by timeSent.
 */
package data.messaging

import data.messaging.model.NotificationMessage
import kotlin.comparisons.compareValues

class TimeSentDescendingComparator<T> : Comparator<NotificationMessage> {

    /**
     * The arguments are swapped so later timeSent values sort first.
     */
    override fun compare(a: NotificationMessage, b: NotificationMessage): Int =
        compareValues(b.timeSent, a.timeSent)
}
