/*
 * A content-type lambda for the list that returns null for every index, so all rows share one
 * type.
 */
package ui.screens.scheduledNotifications

import data.messaging.model.NotificationMessage

private class ScheduledNotificationItemContentType(
    private val items: List<NotificationMessage>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}
