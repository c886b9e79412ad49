/*
 * Desktop version of the schedule change and message notifier. Every method ignores its arguments
 * and returns at once, so no notification is ever shown.
 */
package di

import common.NotificationTypes
import data.messaging.model.NotificationMessage

class DesktopScheduleChangeNotifierImpl : ScheduleChangeNotifier {
    // Notifications are not implemented on desktop
    override fun notifyScheduleChanged(
        accountName: String,
        eventId: String,
        versionCode: Int,
        isResumed: Boolean
    ) {
    }

    /**
     * Nothing is removed, since this class never posts a schedule change notification.
     */
    override fun removeScheduleChangeNotification(eventId: String, versionCode: Int) {
    }

    override fun notifyMessage(notificationType: NotificationTypes.Message) {
    }

    /**
     * The event id and message list are ignored, and nothing is cleared.
     */
    override fun clearMessages(
        eventId: String,
        notificationList: List<NotificationMessage>
    ) {
    }
}
