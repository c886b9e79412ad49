/*
 * Declares suspending operations to add, remove and list subscription topics, each reporting its
 * outcome through ResultOf.
 */
package data.subscriptiontopics

import data.account.ResultOf
import data.myevents.model.MyEvent
import data.publishedevents.models.PublishedEvent

interface SubscriptionTopicsRepositoryApi {
    suspend fun subscribeAllToEvent(publishedEvent: PublishedEvent): ResultOf<Unit>
    suspend fun subscribeToEvent(subscriptionTopic: SubscriptionTopic): ResultOf<Unit>
    suspend fun unSubscribeFromEvent(subscriptionTopic: SubscriptionTopic): ResultOf<Unit>
    /**
     * The overloads differ only by parameter type, so callers pick the variant by passing either a
     * SubscriptionTopic or a MyEvent.
     */
    suspend fun unSubscribeFromEvent(myEvent: MyEvent): ResultOf<Unit>

    suspend fun getSubscriptionList(): ResultOf<List<SubscriptionTopic>>
    suspend fun getSubscriptionList(eventId: String): ResultOf<List<SubscriptionTopic>>
}
