/*
 * Subscribes and unsubscribes the device from Firebase Cloud Messaging topics whose names join the
 * platform name, topic type string and event id. Both methods build the name the same way, so an
 * unsubscribe reaches the topic an earlier subscribe joined. Unknown types never reach messaging
 * and are only logged as errors.
 */
package common

import data.subscriptiontopics.SubscriptionTopic
import data.subscriptiontopics.SubscriptionTopicType
import dev.gitlive.firebase.messaging.FirebaseMessaging
import di.MultiLogger
import di.OSPlatform
import di.SubscriptionTopicHelper

class CommonSubscriptionTopicHelper constructor(
    private val messaging: FirebaseMessaging,
    private val logger: MultiLogger,
    private val platform: OSPlatform,
) : SubscriptionTopicHelper {

    override fun subscribeToTopic(topic: SubscriptionTopic) {
        when (topic.topicType) {
            SubscriptionTopicType.General,
            SubscriptionTopicType.ScheduleChanges,
            SubscriptionTopicType.Emergency,
            SubscriptionTopicType.Marketing -> {
                // Plain concatenation with no separator, so the three parts run together in this
                // order.
                val topicString = platform.platformName + topic.topicType.topic + topic.eventId
                logger.i("Subscribed to: $topicString")
                messaging.subscribeToTopic(topicString)
            }
            // The new exception only supplies a stack trace to the log; nothing is thrown.
            SubscriptionTopicType.Unknown -> logger.e("Unable to subscribe to Unknown topic", IllegalStateException())
        }
    }

    override fun unSubscribeTopic(topic: SubscriptionTopic) {
        when (topic.topicType) {
            SubscriptionTopicType.General,
            SubscriptionTopicType.ScheduleChanges,
            SubscriptionTopicType.Emergency,
            SubscriptionTopicType.Marketing -> {
                // Must match the subscribe format exactly, or the unsubscribe targets a different
                // topic.
                val topicString = platform.platformName + topic.topicType.topic + topic.eventId
                logger.i("Unsubscribed from to $topicString")
                messaging.unsubscribeFromTopic(topicString)
            }
            SubscriptionTopicType.Unknown -> logger.e("Unable to subscribe to Unknown topic", IllegalStateException())
        }
    }
    }
