/*
 * Implements the local API over the SQL query object, writing each subscription as a row whose id
 * is topicKey and reading rows back through mapToDomain. Each method wraps its query in try/catch,
 * logs any Exception under the method's name and returns Failure. Callers therefore branch on the
 * ResultOf instead of handling exceptions.
 */
package data.subscriptiontopics

import com.evdevio.database.SubscriptionTopicQueries

import data.account.ResultOf

import di.MultiLogger

class SubscriptionTopicsLocalSource(
    private val subscriptionTopicDao: SubscriptionTopicQueries,
    private val logger: MultiLogger,
) : SubscriptionTopicsLocalApi {

    override suspend fun subscribeToEvent(topic: SubscriptionTopic): ResultOf<Unit> = try {

        // The id column takes topicKey, which is the key that unSubscribeToEvent later deletes by.
        subscriptionTopicDao.insert(
            id = topic.topicKey,
            eventId = topic.eventId,
            accountId = topic.accountId,
            topic = topic.topicType.topic
        )

        // Success is reached only if insert returned without throwing.
        ResultOf.Success(Unit)
    } catch (exception: Exception) {
        logger.e("subscribeToEvent", exception)
        ResultOf.Failure(exception)
    }

    override suspend fun unSubscribeToEvent(topic: SubscriptionTopic): ResultOf<Unit> = try {

        // Only topicKey is matched, so the accountId of the passed topic plays no part in choosing
        // the row.
        subscriptionTopicDao.delete(
            id = topic.topicKey
        )
        ResultOf.Success(Unit)
    } catch (exception: Exception) {
        logger.e("unSubscribeToEvent", exception)
        ResultOf.Failure(exception)
    }

    /**
     * Reads every row, whatever its event, and maps each one.
     */
    override suspend fun getSubscriptionTopicList(): ResultOf<List<SubscriptionTopic>> = try {
        ResultOf.Success(
            subscriptionTopicDao.selectAll().executeAsList().map { it.mapToDomain() }
        )
    } catch (exception: Exception) {
        logger.e("getSubscriptionTopicList", exception)
        ResultOf.Failure(exception)
    }

    override suspend fun getSubscriptionTopicList(eventId: String): ResultOf<List<SubscriptionTopic>> = try {
        ResultOf.Success(subscriptionTopicDao.selectAllForEvent(eventId).executeAsList().map { it.mapToDomain() })
    } catch (exception: Exception) {
        // Both overloads log under the same tag, so the log alone does not show which one failed.
        logger.e("getSubscriptionTopicList", exception)
        ResultOf.Failure(exception)
    }
}
