/*
 * Flat record of one stored account, with its event, year-data and social lists each kept as a
 * single string.
 */
package com.evdevio.database

data class AccountLocal(
    val accountId: String,
    val ownerId: String,
    val accountName: String,
    val eventList: String,
    val yearDataList: String,
    val storeUrl: String,
    val websiteUrl: String,
    val bannerImageUrl: String?,
    val iconImageUrl: String?,
    val supportEmail: String,
    val socialList: String,
    val isCommunityEvent: Long?
)
