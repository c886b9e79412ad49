/*
 * Turns a string-keyed notification payload into one of three typed results, choosing the branch
 * by matching its notificationType value against subscription topic strings. A missing key or a
 * non-numeric versionCode throws inside its branch, is logged, and yields Unknown, so parsing
 * failures do not escape getType. Every result, including Unknown, is logged at info level before
 * it is returned.
 */
package common

import data.subscriptiontopics.SubscriptionTopicType
import di.MultiLogger

sealed class NotificationTypes {

    companion object {
        fun getType(
            data: Map<String, String>,
            logger: MultiLogger
        ): NotificationTypes {
            val notificationType = data["notificationType"]
            // A null or unmatched notificationType falls to the else branch and becomes Unknown
            // without an error log.
            val type =
                when (notificationType) {
                    // Needs versionCode, scheduleName and eventId; for example versionCode "12"
                    // becomes 12, while "12a" or a missing key throws and the payload becomes
                    // Unknown.
                    SubscriptionTopicType.ScheduleChanges.topic ->
                        try {
                            ScheduleChanges(
                                data["versionCode"]!!.toInt(),
                                data["scheduleName"]!!,
                                data["eventId"]!!
                            )
                        } catch (exception: Exception) {
                            logger.e("ScheduleChanges Notification Error", exception)
                            Unknown
                        }

                    // These three topics share one Message shape; only channelId differs, looked
                    // up from the same notificationType string.
                    SubscriptionTopicType.Marketing.topic,
                    SubscriptionTopicType.General.topic,
                    SubscriptionTopicType.Emergency.topic -> {
                        try {
                            // All seven keys must be present; the first missing one throws, and
                            // the whole payload becomes Unknown.
                            val id = data["id"]!!
                            val name = data["name"]!!
                            val subject = data["subject"]!!
                            val body = data["body"]!!
                            val accountId = data["accountId"]!!
                            val eventId = data["eventId"]!!
                            val zoneId = data["zoneId"]!!
                            Message(
                                id,
                                name,
                                accountId,
                                eventId,
                                subject,
                                body,
                                SubscriptionTopicType.from(notificationType).channelId,
                                zoneId
                            )
                        } catch (exception: Exception) {
                            logger.e("ScheduleChanges Notification Error", exception)
                            Unknown
                        }

                    }
                    else -> Unknown
                }

            logger.i("Notification Recieved: $type")
            return type
        }
    }

    data object Unknown: NotificationTypes()

    data class ScheduleChanges(
        val versionCode: Int,
        val scheduleName: String,
        val eventId: String
    ): NotificationTypes()

    data class Message(
        val id: String,
        val name: String,
        val accountId: String,
        val eventId: String,
        val subject: String,
        val body: String,
        val channelId: String,
        val zoneId: String
    ) : NotificationTypes()
}
