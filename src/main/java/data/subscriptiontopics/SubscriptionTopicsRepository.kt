/*
 * Keeps event topic subscriptions in step between a local store and an optional topic helper. Each
 * single-topic subscribe or unsubscribe goes to the local store first and reaches the helper only
 * after the store returns Success, so a helper change always follows a recorded local change. The
 * per-event methods loop these single-topic calls over several topic types. They report the first
 * Failure but still try every topic. The list queries pass straight through to the local store.
 */
package data.subscriptiontopics

import com.russhwolf.settings.Settings
import data.account.ResultOf
import data.myevents.model.MyEvent
import data.publishedevents.models.PublishedEvent
import di.MultiLogger
import di.SubscriptionTopicHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubscriptionTopicsRepository(
  private val local : SubscriptionTopicsLocalApi,
  private val subscriptionTopicHelper: SubscriptionTopicHelper?,
  private val logger: MultiLogger,
  private val settings: Settings,
) : SubscriptionTopicsRepositoryApi {

  override suspend fun subscribeAllToEvent(publishedEvent: PublishedEvent): ResultOf<Unit> {
    // One topic per type from subscriptionList() is built for the event's eventId and accountId
    // and subscribed in turn, so one failure does not stop the rest; an empty type list gives
    // Success.
    val resultList = SubscriptionTopicType.subscriptionList().map {
      val topic = SubscriptionTopic(
        eventId = publishedEvent.eventId,
        accountId = publishedEvent.accountId,
        topicType = it,
      )
      return@map subscribeToEvent(topic)
    }

    val isAnyFailure = resultList.any { it is ResultOf.Failure }
    if (isAnyFailure) {
      // With results Success, Failure A, Failure B, Failure A is returned and B is dropped.
      return resultList.first { it is ResultOf.Failure }
    } else {
      return ResultOf.Success(Unit)
    }
  }

  override suspend fun subscribeToEvent(subscriptionTopic: SubscriptionTopic): ResultOf<Unit> {
    logger.i("subscribeToEvent")
    val result = local.subscribeToEvent(topic = subscriptionTopic)
    when(result) {
      is ResultOf.Success -> {
        // The helper call runs on the Main dispatcher; a null helper skips it, leaving only the
        // local record.
        withContext(Dispatchers.Main){
          subscriptionTopicHelper?.subscribeToTopic(subscriptionTopic)
        }
      }
      is ResultOf.Failure -> {}
    }
    return result
  }

  override suspend fun unSubscribeFromEvent(myEvent: MyEvent): ResultOf<Unit> {
    logger.i("unSubscribeToEvent")
    // Exactly these four types are unsubscribed, whatever subscriptionList() returns.
    val resultOne = unSubscribeFromEvent(
      SubscriptionTopic(
        eventId = myEvent.eventId,
        accountId = myEvent.accountId,
        topicType = SubscriptionTopicType.ScheduleChanges,
      )
    )
    val resultTwo = unSubscribeFromEvent(
      SubscriptionTopic(
        eventId = myEvent.eventId,
        accountId = myEvent.accountId,
        topicType = SubscriptionTopicType.General,
      )
    )
    val resultThree = unSubscribeFromEvent(
      SubscriptionTopic(
        eventId = myEvent.eventId,
        accountId = myEvent.accountId,
        topicType = SubscriptionTopicType.Marketing,
      )
    )
    val resultFour = unSubscribeFromEvent(
      SubscriptionTopic(
        eventId = myEvent.eventId,
        accountId = myEvent.accountId,
        topicType = SubscriptionTopicType.Emergency,
      )
    )

    // The checks follow ScheduleChanges, General, Marketing, Emergency order, so only the earliest
    // failure is logged and returned.
    return when{
      resultOne is ResultOf.Failure -> {
        logger.e("Error Unsubscribing", resultOne.exception)
        resultOne
      }
      resultTwo is ResultOf.Failure -> {
        logger.e("Error Unsubscribing", resultTwo.exception)
        resultTwo
      }
      resultThree is ResultOf.Failure -> {
        logger.e("Error Unsubscribing", resultThree.exception)
        resultThree
      }
      resultFour is ResultOf.Failure -> {
        logger.e("Error Unsubscribing", resultFour.exception)
        resultFour
      }
      else -> ResultOf.Success(Unit)
    }
  }

  override suspend fun unSubscribeFromEvent(subscriptionTopic: SubscriptionTopic): ResultOf<Unit> {
    logger.i("unSubscribeToEvent")
    val result = local.unSubscribeToEvent(topic = subscriptionTopic)
    when(result) {
      is ResultOf.Success -> {
        // As when subscribing, the helper is unsubscribed only after the local store succeeds.
        withContext(Dispatchers.Main) {
          subscriptionTopicHelper?.unSubscribeTopic(subscriptionTopic)
        }
      }
      is ResultOf.Failure -> {}
    }
    return result
  }

  override suspend fun getSubscriptionList(): ResultOf<List<SubscriptionTopic>> {
    return local.getSubscriptionTopicList()
  }

  override suspend fun getSubscriptionList(eventId: String): ResultOf<List<SubscriptionTopic>> {
    return local.getSubscriptionTopicList(eventId)
  }

}
