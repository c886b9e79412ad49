/*
 * Immutable value holding an event's version state, including artist and year-data version
 * numbers.
 */
package com.evdevio.database

data class CurrentVersionStateLocal(
    val id: String,
    val source: String,
    val eventId: String,
    val version: String,
    val artistVersion: Long,
    val lastMessageSent: String,
    val yearDataVersion: Long
)
