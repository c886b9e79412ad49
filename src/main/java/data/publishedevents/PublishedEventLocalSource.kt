/*
 * Stores published events locally through generated queries, mapping between domain and stored
 * models and turning every exception into a logged ResultOf.Failure.
 */
package data.publishedevents

import com.evdevio.database.PublishedEventsQueries
import data.account.ResultOf
import data.publishedevents.models.PublishedEvent
import data.publishedevents.models.mapToDomain
import di.MultiLogger

class PublishedEventLocalSource(
    private val dao: PublishedEventsQueries,
    private val logger: MultiLogger
) : PublishedEventLocalApi {

    override suspend fun updatePublishedEvents(newList: List<PublishedEvent>): ResultOf<Unit> {
        return try {
            // Replace the stored events with the new list in one transaction
            dao.transaction {
                // Clearing first leaves the table holding exactly newList; an empty list leaves it
                // empty.
                dao.deleteAll()
                newList.map { accountProfile ->
                    dao.insert(accountProfile.mapToLocal())
                }
            }
            ResultOf.Success(Unit)
        } catch (exception: Exception) {
            // Errors are logged and returned, not thrown, so callers must check the ResultOf.
            logger.e("PublishedEventLocalSource", exception)
            ResultOf.Failure(exception)
        }

    }

    override suspend fun getPublishedEvents(): ResultOf<List<PublishedEvent>> {
        return try {
            // Loads all stored rows at once; an empty table gives Success with an empty list.
            val result = dao.selectAll().executeAsList().map { it.mapToDomain() }
            ResultOf.Success(result)
        } catch (exception: Exception) {
            logger.e("PublishedEventLocalSource", exception)
            ResultOf.Failure(exception)
        }
    }


}
