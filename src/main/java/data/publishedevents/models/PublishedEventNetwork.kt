package data.publishedevents.models

import data.DomainMapper
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * Published event as stored in Firestore and in the published list file; dates are ISO-8601 text
 * such as "2024-03-09", and searchList holds the lower-case words it is found by.
 */
@Serializable
data class PublishedEventNetwork(
    val accountId: String = "",
    val accountName: String = "",
    val accountNameSearchField: String = "",
    val searchList: List<String> = emptyList(),
    val eventId: String = "",
    val ownerId: String = "",
    val imageUrl: String = "",
    val bannerUrl: String = "",
    val startDate: String = "",
    val endDate: String = "",
    val versionCode: Long = 0,
    val about: String = "",
    val shortLocation: String = "",
    val websiteUrl: String = "",
    val sponsorImageUrl: String? = null,
    val sponsorClickUrl: String? = null,
    val isCommunityEvent: Boolean = false,
    val socialList: List<String> = emptyList()
) : DomainMapper<PublishedEvent> {

    // A date that is not ISO text throws here.
    override fun mapToDomain(vararg param: String) = PublishedEvent(
        accountId = accountId,
        accountName = accountName,
        accountNameSearchField = accountNameSearchField,
        searchList = searchList,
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
