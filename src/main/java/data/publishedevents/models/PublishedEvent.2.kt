package data.publishedevents.models

import com.evdevio.database.PublishedEventLocal
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.Json

/**
 * Decodes a stored row into the domain model. Any malformed list or date column throws here rather
 * than yielding a partial event.
 */
internal fun PublishedEventLocal.mapToDomain(): PublishedEvent {
    // socialList and searchList are stored as JSON string arrays, e.g. "[\"a\",\"b\"]" becomes
    // listOf("a", "b").
    val socialList = Json.decodeFromString<List<String>>(this.socialList)
    val searchList = Json.decodeFromString<List<String>>(this.searchList)
    // Dates are ISO yyyy-MM-dd text, e.g. "2024-06-20".
    val startDate = LocalDate.parse(this.startDate)
    val endDate = LocalDate.parse(this.endDate)
    // isCommunityEvent is stored as a Long: only 1 maps to true, and 0 or any other value maps to
    // false.
    return PublishedEvent(
        accountId = accountId,
        accountName = accountName,
        accountNameSearchField = accountNameSearchField,
        searchList = searchList,
        eventId = eventId,
        ownerId = ownerId,
        imageUrl = imageUrl,
        startDate = startDate,
        endDate = endDate,
        bannerUrl = bannerUrl,
        versionCode = versionCode,
        about = about,
        shortLocation = shortLocation,
        websiteUrl = websiteUrl,
        socialList = socialList,
        sponsorImageUrl = sponsorImageUrl,
        sponsorClickUrl = sponsorClickUrl,
        isCommunityEvent = isCommunityEvent == 1L,
    )
}
