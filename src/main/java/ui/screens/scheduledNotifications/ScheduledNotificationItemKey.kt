/*
 * Adapts a key function taking index and message into the index-only key lambda, looking up each
 * message by index.
 */
package ui.screens.scheduledNotifications

import data.messaging.model.NotificationMessage

private class ScheduledNotificationItemKey(
    private val key: (Int, NotificationMessage) -> Any,
    private val items: List<NotificationMessage>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // An index outside items throws IndexOutOfBoundsException here before key is called.
        val item = items[index]
        return key(index, item)
    }
}
