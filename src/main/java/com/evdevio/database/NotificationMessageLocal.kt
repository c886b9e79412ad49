/*
 * Holds one notification message with every field as a string; only futureSendDate may be null.
 */
package com.evdevio.database

data class NotificationMessageLocal(
    val id : String,
    val name: String,
    val accountId: String,
    val eventId : String,
    val selectedMessageType: String,
    val subject: String,
    val body: String,
    val additionalContent: String,
    val timeSent: String,
    val zoneId: String,
    val futureSendDate: String?
)
