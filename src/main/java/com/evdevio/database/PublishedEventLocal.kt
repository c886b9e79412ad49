/*
 * Holds one row of the publishedEventLocal table as an immutable value, in which every column is a
 * non-null String or Long except the two nullable sponsor fields.
 */
package com.evdevio.database

data class PublishedEventLocal (
    val accountId: String,
    val accountName: String,
    val accountNameSearchField: String,
    val searchList: String,
    val eventId: String,
    val ownerId: String,
    val imageUrl: String,
    val startDate: String,
    val endDate: String,
    val bannerUrl: String,
    val versionCode: Long,
    val about: String,
    val shortLocation: String,
    val websiteUrl: String,
    val socialList: String,
    val sponsorImageUrl: String?,
    val sponsorClickUrl: String?,
    val isCommunityEvent: Long
)
