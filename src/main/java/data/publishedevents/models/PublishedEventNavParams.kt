/*
 * Carries a published event across navigation as plain fields and rebuilds it with
 * mapToPublishedEvent, which parses the two date texts back into LocalDate values.
 */
package data.publishedevents.models

import di.JavaSerializable
import kotlinx.datetime.LocalDate

/**
 * A published event handed to a screen when navigating; the dates travel as ISO-8601 text so the
 * screen stays serializable. The search words are not carried.
 */
data class PublishedEventNavParams(
    val accountId: String,
    val accountName: String,
    val accountNameSearchField: String,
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
    val socialList: List<String>,
    val sponsorImageUrl: String?,
    val sponsorClickUrl: String?,
    val isCommunityEvent: Boolean
) : JavaSerializable {

    /**
     * LocalDate.parse turns "2024-03-09" into 9 March 2024 and throws on text that is not an ISO
     * date. searchList is not passed, so the rebuilt PublishedEvent takes its constructor default
     * for it. versionCode and all other fields are copied as they are.
     */
    fun mapToPublishedEvent() = PublishedEvent(
        accountId = accountId,
        accountName = accountName,
        accountNameSearchField = accountNameSearchField,
        eventId = eventId,
        ownerId = ownerId,
        imageUrl = imageUrl,
        startDate = LocalDate.parse(startDate),
        endDate = LocalDate.parse(endDate),
        bannerUrl = bannerUrl,
        versionCode = versionCode,
        about = about,
        shortLocation = shortLocation,
        websiteUrl = websiteUrl,
        socialList = socialList,
        sponsorImageUrl = sponsorImageUrl,
        sponsorClickUrl = sponsorClickUrl,
        isCommunityEvent = isCommunityEvent
    )
}
