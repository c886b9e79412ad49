/*
 * Declares the local storage contract for saved events: add, list and remove return a ResultOf,
 * while setActiveEvent returns nothing.
 */
package data.myevents

import data.account.ResultOf
import data.myevents.model.MyEvent
import data.publishedevents.models.PublishedEvent

public interface MyEventLocalApi {
    public suspend fun addToMyEvents(publishedEvent: PublishedEvent): ResultOf<Unit>
    public suspend fun getMyEventList(): ResultOf<List<MyEvent>>
    public suspend fun setActiveEvent(eventId: String, accountId: String)
    public suspend fun removeEvent(event: MyEvent): ResultOf<Unit>
}
