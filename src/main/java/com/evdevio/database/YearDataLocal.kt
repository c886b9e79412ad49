/*
 * Carries one year's record of an event as an immutable value, with list fields held as single
 * strings and numeric or flag fields as Long.
 */
package com.evdevio.database

/**
 * As a data class, equality and copy() work on all fields.
 */
data class YearDataLocal(
    val id: String,
    val eventId: String,
    val year: Long,
    val stageList: String,
    val tagColorList: String,
    val dateList: String,
    val mapUrl: String?,
    val directions: String?,
    val faqList: String,
    val timeZoneId: String,
    val version: Long,
    val about: String,
    val additionalContentList: String,
    val isForcedSingleStageView: Long,
    val sponsorImageUrl: String?,
    val sponsorClickUrl: String?,
    val appVersion: Long,
)
