/*
 * One row of subscriptionTopicLocal: id, event, account and topic strings.
 */
package com.evdevio.database

data class SubscriptionTopicLocal(
    val id: String,
    val eventId: String,
    val accountId: String,
    val topic: String,
)
