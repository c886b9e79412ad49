/*
 * Declares the suspend operations for storing and reading topic subscriptions, each returning a
 * ResultOf rather than throwing. It also maps database rows to the domain type.
 */
package data.subscriptiontopics

import com.evdevio.database.SubscriptionTopicLocal

import data.account.ResultOf

interface SubscriptionTopicsLocalApi {

    suspend fun subscribeToEvent(topic: SubscriptionTopic): ResultOf<Unit>

    suspend fun unSubscribeToEvent(topic: SubscriptionTopic): ResultOf<Unit>

    suspend fun getSubscriptionTopicList(): ResultOf<List<SubscriptionTopic>>

    suspend fun getSubscriptionTopicList(eventId: String): ResultOf<List<SubscriptionTopic>>
}

/**
 * The stored topic string is resolved with from, so a string outside the known four comes back as
 * Unknown and the original string is lost.
 */
fun SubscriptionTopicLocal.mapToDomain(): SubscriptionTopic =
    SubscriptionTopic(
        eventId = this.eventId,
        accountId = this.accountId,
        topicType = SubscriptionTopicType.from(this.topic)
    )
