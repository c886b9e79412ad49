package data.account.model

import com.evdevio.database.YearDataLocal

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.serialization.json.Json

/**
 * Text columns hold JSON lists that are decoded here and throw if malformed. A null directions
 * column stays null, and isForcedSingleStageView is true only when stored as 1. TimeZone.of throws
 * on an unknown zone id.
 */
fun YearDataLocal.mapToDomain() = YearData(
    appVersion = appVersion.toInt(),
    eventId = eventId,
    year = year.toInt(),
    stageList = Json.decodeFromString<ArrayList<Stage>>(stageList),
    dateList = Json.decodeFromString<ArrayList<LocalDateTime>>(dateList),
    tagColorList = Json.decodeFromString<ArrayList<TagColor>>(tagColorList),
    mapUrl = mapUrl,
    directions = if (directions == null) null else Json.decodeFromString<Directions>(directions),
    additionalContentType = Json.decodeFromString<ArrayList<AdditionalContentType>>(additionalContentList),
    faqList = Json.decodeFromString<ArrayList<Faq>>(faqList),
    timeZone = TimeZone.of(timeZoneId),
    version = version,
    about = about,
    sponsorImageUrl = sponsorImageUrl,
    sponsorClickUrl = sponsorClickUrl,
    isForcedSingleStageView = isForcedSingleStageView == 1L
)
