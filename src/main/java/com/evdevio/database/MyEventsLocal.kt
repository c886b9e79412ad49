/*
 * Holds one myEventsLocal row; only imageUrl and bannerUrl may be null.
 */
package com.evdevio.database

data class MyEventsLocal(
    val eventId: String,
    val accountId: String,
    val accountName: String,
    val startDate: String,
    val endDate: String,
    val imageUrl: String?,
    val bannerUrl: String?
)
