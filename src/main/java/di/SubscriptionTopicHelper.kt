/*
 * Contract for subscribing to and unsubscribing from a given SubscriptionTopic.
 */
package di

import data.subscriptiontopics.SubscriptionTopic

interface SubscriptionTopicHelper {

    fun subscribeToTopic(topic: SubscriptionTopic)

    fun unSubscribeTopic(topic: SubscriptionTopic)

}
