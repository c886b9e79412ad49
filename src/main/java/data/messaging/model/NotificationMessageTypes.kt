package data.messaging.model

import data.subscriptiontopics.SubscriptionTopicType

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.account_info_emergency_notifications_switch_text
import myapplication.shared.generated.resources.account_info_general_notifications_switch_text
import myapplication.shared.generated.resources.account_info_marketing_notifications_switch_text
import myapplication.shared.generated.resources.account_info_schedule_notifications_switch_text
import myapplication.shared.generated.resources.message_type_emergency
import myapplication.shared.generated.resources.message_type_general
import myapplication.shared.generated.resources.message_type_marketing
import myapplication.shared.generated.resources.message_type_schedule_changes

import org.jetbrains.compose.resources.StringResource

/**
 * Every subclass is a singleton data object, so values compare by identity and a when over the
 * sealed class needs no else.
 */
sealed class NotificationMessageTypes(
    val title: StringResource,
    val userFacingTitle: StringResource,
    val topicType: SubscriptionTopicType
) {
    data object General : NotificationMessageTypes(
        title = Res.string.message_type_general,
        userFacingTitle = Res.string.account_info_general_notifications_switch_text,
        topicType = SubscriptionTopicType.General
    )

    data object ScheduleChange : NotificationMessageTypes(
        title = Res.string.message_type_schedule_changes,
        userFacingTitle = Res.string.account_info_schedule_notifications_switch_text,
        topicType = SubscriptionTopicType.ScheduleChanges
    )

    data object Emergency : NotificationMessageTypes(
        title = Res.string.message_type_emergency,
        userFacingTitle = Res.string.account_info_emergency_notifications_switch_text,
        topicType = SubscriptionTopicType.Emergency
    )

    data object Marketing : NotificationMessageTypes(
        title = Res.string.message_type_marketing,
        userFacingTitle = Res.string.account_info_marketing_notifications_switch_text,
        topicType = SubscriptionTopicType.Marketing
    )

    companion object {
        /**
         * This when has no else branch, so the compiler requires a branch for every
         * SubscriptionTopicType; callers must handle the null returned for Unknown.
         */
        fun from(topic: SubscriptionTopicType): NotificationMessageTypes? {
            return when (topic) {
                SubscriptionTopicType.General -> General
                SubscriptionTopicType.ScheduleChanges -> ScheduleChange
                SubscriptionTopicType.Emergency -> Emergency
                SubscriptionTopicType.Marketing -> Marketing
                SubscriptionTopicType.Unknown -> null
            }
        }

        /**
         * Any unmatched string maps to General, so a row stored with an unrecognized topic loads
         * as General instead of throwing; for example, from("x") returns General.
         */
        fun from(
            topic: String,
        ): NotificationMessageTypes = when (topic) {
            SubscriptionTopicType.General.topic -> General
            SubscriptionTopicType.ScheduleChanges.topic -> ScheduleChange
            SubscriptionTopicType.Emergency.topic -> Emergency
            SubscriptionTopicType.Marketing.topic -> Marketing
            SubscriptionTopicType.Unknown.topic -> General
            else -> General
        }
    }
}
