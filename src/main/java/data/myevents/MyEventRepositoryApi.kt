/*
 * Declares the repository contract for saved events: two ways to mark an event active, plus add,
 * list and remove operations that return a ResultOf.
 */
package data.myevents

import data.account.ResultOf
import data.myevents.model.MyEvent
import data.publishedevents.models.PublishedEvent

public interface MyEventRepositoryApi {
    public suspend fun setActiveEvent(publishedEvent: PublishedEvent)
    public suspend fun setActiveEvent(myEvent: MyEvent)
    public suspend fun addToMyEvents(publishedEvent: PublishedEvent): ResultOf<Unit>
    public suspend fun getMyEventList(): ResultOf<List<MyEvent>>
    public suspend fun removeEvent(event: MyEvent): ResultOf<Unit>
}
