/*
 * Serves as the events repository by passing every call straight to the local API, so results and
 * failures come back unchanged. Both public setActiveEvent overloads take the event and account
 * ids from their argument and route them through one private helper.
 */
package data.myevents

import com.russhwolf.settings.Settings
import data.account.ResultOf
import data.myevents.model.MyEvent
import data.publishedevents.models.PublishedEvent
import di.MultiLogger

class MyEventRepository(
    private val local: MyEventLocalApi,
    private val logger: MultiLogger,
    private val settings: Settings
) : MyEventRepositoryApi {
    override suspend fun setActiveEvent(publishedEvent: PublishedEvent) =
        setActiveEvent(publishedEvent.eventId, publishedEvent.accountId)

    override suspend fun setActiveEvent(myEvent: MyEvent) =
        setActiveEvent(myEvent.eventId, myEvent.accountId)

    /**
     * Both overloads share this helper, so the ids reach local storage the same way whichever type
     * they came from.
     */
    private suspend fun setActiveEvent(eventId: String, accountId: String) {
        return local.setActiveEvent(eventId, accountId)
    }

    override suspend fun addToMyEvents(publishedEvent: PublishedEvent): ResultOf<Unit> {
        return local.addToMyEvents(publishedEvent = publishedEvent)
    }

    override suspend fun getMyEventList(): ResultOf<List<MyEvent>> {
        return local.getMyEventList()
    }

    override suspend fun removeEvent(event: MyEvent): ResultOf<Unit> {
        return local.removeEvent(event)
    }
}
