/*
 * Holds one subscription of an account to an event's topic; topicKey joins the event id and topic,
 * so "42" plus "general" gives "42general".
 */
package data.subscriptiontopics

data class SubscriptionTopic(
    val eventId: String,
    val accountId: String,
    val topicType: SubscriptionTopicType
) {
    val topicKey: String = eventId + topicType.topic
}
