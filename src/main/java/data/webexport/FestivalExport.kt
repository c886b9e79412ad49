package data.webexport

import data.account.model.AdditionalContentType
import data.account.model.Directions
import data.account.model.Faq
import data.account.model.Stage
import data.account.model.TagColor
import data.account.model.YearData
import data.artist.model.Artist
import data.artist.model.Performance
import extensions.plus
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.serialization.Serializable

/**
 * A "Festival Export" document holding an event's data in a single serializable object.
 *
 * It can be converted into the [YearData] and [Artist]s for the event.
 */
@Serializable
data class FestivalExport(
    // Metadata
    val appVersion: Int = 1,
    val accountId: String,
    val eventId: String,
    val eventYear: Int,
    val yearDataVersion: Int,
    val artistVersion: Int,

    // Info section
    val festivalName: String,
    val startDate: String,
    val endDate: String,
    val timeZoneId: String,
    val about: String,
    val socialList: List<String>,

    val iconUrl: String?,
    val bannerUrl: String,
    val webpageUrl: String?,
    val merchUrl: String?,
    val ticketsUrl: String?,
    val mapUrl: String?,
    val supportEmail: String?,

    val stageList: List<Stage>,
    val tagColorList: List<TagColor> = emptyList(),

    val additionalPages: List<AdditionalContentType>,
    val directions: Directions?,
    val faqList: List<Faq>,

    // Artists
    val artistPerformanceList: List<ArtistPerformanceExport>,

    val isCommunityEvent: Boolean,

    // Which tabs open for this event?
    val isShowAbout: Boolean = true,
    val isShowInfo: Boolean = true,
    val isShowFaq: Boolean = true,
    val isShowLineup: Boolean = true,

    /* Sponsor settings */
    val sponsorImageUrl: String? = null,
    val sponsorClickUrl: String? = null,
    val isForceSingleStageView: Boolean = false
) {
    /**
     * Builds one [Artist] per exported entry, each with its single [Performance].
     */
    fun toArtistList(): List<Artist> {
        // Each exported entry becomes its own Artist with exactly one Performance. Entries that
        // share an artistId are not merged. Parsing its start and end times fails on non-ISO
        // strings.
        return artistPerformanceList.map { ape ->
            Artist(
                artistId = ape.artistId,
                eventId = eventId,
                year = eventYear.toLong(),
                version = ape.version,
                name = ape.name,
                description = ape.description,
                imageUrl = ape.imageUrl,
                imageWidth = ape.imageWidth,
                imageHeight = ape.imageHeight,
                genreList = ape.genreList,
                socialList = ape.socialList,
                performanceList = listOf(
                    Performance(
                        performanceId = ape.performanceId,
                        accountId = accountId,
                        eventId = eventId,
                        stageKey = ape.stageKey,
                        startTime = LocalDateTime.parse(ape.startTime),
                        endTime = LocalDateTime.parse(ape.endTime),
                    )
                ),
                isLatestChangeNotifiable = ape.isLatestChangeNotifiable,
            )
        }
    }

    /**
     * TimeZone.of fails here if timeZoneId is not a known zone ID. The date strings are also
     * parsed here, so a bad value stops the whole conversion.
     */
    fun toYearData(): YearData {
        return YearData(
            appVersion = appVersion,
            eventId = eventId,
            year = eventYear,
            stageList = stageList,
            dateList = getDateRange(startDate, endDate),
            tagColorList = tagColorList,
            mapUrl = mapUrl,
            directions = directions,
            additionalContentTypeList = additionalPages,
            faqList = faqList,
            zoneId = TimeZone.of(timeZoneId),
            version = yearDataVersion.toLong(),
            about = about,
            sponsorImageUrl = sponsorImageUrl,
            sponsorClickUrl = sponsorClickUrl,
            isForcedSingleStageView = isForceSingleStageView
        )
    }

    /**
     * Get the list of dates covered by the festival, in steps of 24 hours
     */
    private fun getDateRange(startDate: String, endDate: String): List<LocalDateTime> {
        // Both strings must be ISO local date-times such as 2024-07-05T12:00. Parsing fails on any
        // other format.
        val start = LocalDateTime.parse(startDate)
        val end = LocalDateTime.parse(endDate)
        val result = mutableListOf<LocalDateTime>()
        var current = start
        // The end bound is inclusive. A start of 2024-07-05T12:00 and an end of 2024-07-07T12:00
        // give three entries. If the end is 2024-07-07T11:00 instead, the list holds only the 5th
        // and 6th. If the end is before the start, the list is empty.
        while (current <= end) {
            result.add(current)
            // Steps a fixed 24 hours on the wall-clock value with no time zone involved, so the
            // time of day never drifts. The extension comes from extensions.plus, since
            // LocalDateTime has no plus of its own.
            current = current.plus(24, DateTimeUnit.HOUR)
        }
        return result
    }
}
