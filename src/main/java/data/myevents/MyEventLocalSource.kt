/*
 * Implements the local storage contract with database queries for the saved events and a key-value
 * Settings store for the active selection. Each list operation wraps its query in try/catch, logs
 * any exception under the method name and returns it as ResultOf.Failure instead of throwing.
 * setActiveEvent has no such wrapping.
 */
package data.myevents

import com.russhwolf.settings.Settings
import com.evdevio.database.MyEventsQueries
import data.account.ResultOf
import data.myevents.model.MyEvent
import data.myevents.model.mapToDomain
import data.publishedevents.models.PublishedEvent
import di.MultiLogger

public class MyEventLocalSource(
    private val dao: MyEventsQueries,
    private val logger: MultiLogger,
    private val settings: Settings
) : MyEventLocalApi {

    override suspend fun addToMyEvents(publishedEvent: PublishedEvent): ResultOf<Unit> {
        return try {
            // Start and end dates are stored as the text of their toString, not as typed values.
            dao.insert(
                eventId = publishedEvent.eventId,
                accountId = publishedEvent.accountId,
                accountName = publishedEvent.accountName,
                startDate = publishedEvent.startDate.toString(),
                endDate = publishedEvent.endDate.toString(),
                imageUrl = publishedEvent.imageUrl,
                bannerUrl = publishedEvent.bannerUrl
            )
            ResultOf.Success(Unit)
        } catch (exception: Exception) {
            logger.e("addToMyEvents", exception)
            ResultOf.Failure(exception)
        }
    }

    override suspend fun getMyEventList(): ResultOf<List<MyEvent>> {
        return try {
            // executeAsList reads every row at once, so an empty table gives a Success holding an
            // empty list rather than a failure.
            val result = dao.selectAll().executeAsList().map {
                it.mapToDomain()
            }
            ResultOf.Success(result)
        } catch (exception: Exception) {
            logger.e("getMyEventList", exception)
            ResultOf.Failure(exception)
        }
    }

    override suspend fun removeEvent(event: MyEvent): ResultOf<Unit> {
        return try {
            // Rows are matched by eventId alone, so the event's other fields play no part in the
            // delete.
            dao.delete(event.eventId)
            ResultOf.Success(Unit)
        }catch (exception: Exception){
            logger.e("removeEvent", exception)
            ResultOf.Failure(exception)
        }
    }

    override suspend fun setActiveEvent(eventId: String, accountId: String) {
        logger.i("Active Event Set $eventId. Account: $accountId")
        // These two keys hold the active selection, and each call overwrites the values stored
        // before.
        settings.putString("activeEventSelectedKey", eventId)
        settings.putString("activeAccount", accountId)
        return
    }
}
