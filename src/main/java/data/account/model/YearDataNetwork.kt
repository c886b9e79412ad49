/*
 * Holds one event year's data as decoded from a serialized payload and turns it into the domain
 * YearData. Decoding fills any absent key that has a default, and mapToDomain then parses the raw
 * strings into date-time and time-zone types.
 */
package data.account.model

import data.DomainMapper
import extensions.mapListToDomain
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.serialization.Serializable

/**
 * Missing keys take the defaults below.
 */
@Serializable
data class YearDataNetwork(
    val appVersion: Int = 1,
    val eventId: String = "",
    val year: Int = 0,
    val stageList: List<StageNetwork> = listOf(),
    val tagColorList: List<TagColorNetwork> = listOf(),
    val dateList: List<String> = listOf(),
    val mapUrl: String? = null,
    val faqList: List<FaqNetwork> = listOf(),
    val zoneId: String = "",
    val version: Long = 1L,


    // Required in the payload, but may be null
    val directions: DirectionsNetwork?,
    val about: String?,
    val additionalContentList: List<AdditionalContentTypeNetwork> = listOf(),

    val sponsorImageUrl: String? = null,
    val sponsorClickUrl: String? = null,
    val isForcedSingleStageView: Boolean = false,
) : DomainMapper<YearData> {
    /**
     * Ignores param. Lists are mapped with mapListToDomain, and each date string is parsed as
     * ISO-8601 by LocalDateTime.parse. zoneId goes to TimeZone.of, which throws on an id it cannot
     * resolve, so one bad value fails the whole mapping. A null about becomes an empty string.
     */
    override fun mapToDomain(vararg param: String): YearData {
        return YearData(
            appVersion = appVersion,
            eventId = eventId,
            year = year,
            stageList = stageList.mapListToDomain(),
            tagColorList = tagColorList.mapListToDomain(),
            dateList = dateList.map { LocalDateTime.parse(it) },
            mapUrl = mapUrl,
            faqList = faqList.mapListToDomain(),
            zoneId = TimeZone.of(zoneId),
            version = version,
            about = about ?: "",
            directions = directions?.mapToDomain(),
            additionalContentTypeList = additionalContentList.map {
                // With no else branch, this when must cover every subtype, so adding one breaks
                // the build until it gets a branch. Scheduled content receives the raw zoneId
                // string, not the parsed TimeZone.
                when (it) {
                    is AdditionalContentTypeNetwork.AdditionalContentNetwork -> it.mapToDomain()
                    is AdditionalContentTypeNetwork.AdditionalContentWebNetwork -> it.mapToDomain()
                    is AdditionalContentTypeNetwork.AdditionalContentScheduledNetwork -> it.mapToDomain(zoneId)
                    is AdditionalContentTypeNetwork.AdditionalContentGalleryNetwork -> it.mapToDomain()
                }
            },
            sponsorImageUrl = sponsorImageUrl,
            sponsorClickUrl = sponsorClickUrl,
            isForcedSingleStageView = isForcedSingleStageView
        )
    }

}
