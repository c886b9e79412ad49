/*
 * Declares notification operations: posting and removing schedule-change notices keyed by event ID
 * and version code, posting typed messages, and clearing a given message list for an event.
 */
package di

import common.NotificationTypes
import data.messaging.model.NotificationMessage

interface ScheduleChangeNotifier {
    fun notifyScheduleChanged(accountName: String, eventId: String, versionCode: Int, isResumed: Boolean)
    fun removeScheduleChangeNotification(eventId: String, versionCode: Int)
    fun notifyMessage(notificationType: NotificationTypes.Message)
    fun clearMessages(eventId: String, notificationList: List<NotificationMessage>)
}
