/*
 * Holds one event year's setup and converts it into two storage forms. mapToLocal builds a local
 * database row, with every nested list and the directions flattened into JSON strings.
 * mapToFirestore builds the network model, where each nested item converts itself and dates become
 * strings. createBlank gives a placeholder built from fixed defaults.
 */
package data.account.model

import com.evdevio.database.YearDataLocal
import data.LocalMapper
import di.JavaSerializable
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.serializers.LocalDateTimeIso8601Serializer
import kotlinx.datetime.serializers.TimeZoneSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The ISO-8601 serializer on the date elements and TimeZoneSerializer on zoneId let the whole
 * object, nested types included, be encoded with kotlinx.serialization.
 */
@Serializable
data class YearData(
    val appVersion: Int,
    val eventId: String,
    val year: Int,
    val stageList: List<Stage>,
    val dateList: List<@Serializable(with = LocalDateTimeIso8601Serializer::class) LocalDateTime>,
    val tagColorList: List<TagColor>,
    val mapUrl: String?,
    val directions: Directions?,
    val additionalContentTypeList: List<AdditionalContentType>,
    val faqList: List<Faq>,
    @Serializable(TimeZoneSerializer::class) val zoneId: TimeZone,
    val version: Long,
    val about: String,
    val sponsorImageUrl: String?,
    val sponsorClickUrl: String?,
    val isForcedSingleStageView: Boolean,
) : JavaSerializable, FirestoreMapper<YearDataNetwork>, LocalMapper<YearDataLocal> {
    /**
     * Callers must pass at least one string, because param[0] is read without a check and becomes
     * the key prefix. Further strings are ignored.
     */
    override fun mapToLocal(vararg param: String): YearDataLocal {
        // Each list is encoded with the default Json instance, so every nested element type must
        // itself be serializable.
        val stageList = Json.encodeToString(stageList)
        val dateList = Json.encodeToString(dateList)
        val faqList = Json.encodeToString(faqList)
        val tagColorList = Json.encodeToString(tagColorList)
        val additionalContentTypeList = Json.encodeToString(additionalContentTypeList)
        // A null directions value stays null in the row rather than becoming a JSON string.
        val directions = directions?.run { Json.encodeToString(this) }

        // Ints are widened to Long, the zone is stored as its string form, and the Boolean becomes
        // 1L or 0L.
        return YearDataLocal(
            // Local key is the given prefix followed by the event id
            eventId = param[0] + eventId,
            feID = eventId,
            year = year.toLong(),
            stageList = stageList,
            tagColorList = tagColorList,
            dateList = dateList,
            mapUrl = mapUrl,
            directions = directions,
            faqList = faqList,
            timeZoneID = zoneId.toString(),
            eventVersion = version,
            about = about,
            sponsorImageUrl = sponsorImageUrl,
            sponsorClickUrl = sponsorClickUrl,
            additionalContentTypeList = additionalContentTypeList,
            isForcedSingleStageView = if (isForcedSingleStageView) 1L else 0L,
            appVersion = appVersion.toLong(),
        )
    }

    /**
     * The param strings are unused here. Dates become strings through LocalDateTime.toString, so
     * 18:00 on 1 June 2024 gives "2024-06-01T18:00".
     */
    override fun mapToFirestore(vararg param: String): YearDataNetwork {
        return YearDataNetwork(
            appVersion = appVersion,
            eventId = eventId,
            year = year,
            stageList = stageList.map { it.mapToFirestore() },
            tagColorList = tagColorList.map { it.mapToFirestore() },
            dateList = dateList.map { it.toString() },
            mapUrl = mapUrl,
            faqList = faqList.map { it.mapToFirestore() },
            timeZoneID = zoneId.toString(),
            eventVersion = version,
            about = about,
            directions = directions?.mapToFirestore(),
            additionalContentTypeList = additionalContentTypeList.map {
                // This when has no else branch, so every AdditionalContentType subtype must be
                // listed. Only the scheduled variant also receives the event's zone id.
                when (it) {
                    is AdditionalContentType.AdditionalContent -> it.mapToFirestore()
                    is AdditionalContentType.AdditionalContentWeb -> it.mapToFirestore()
                    is AdditionalContentType.AdditionalContentScheduled -> it.mapToFirestore(zoneId.id)
                    is AdditionalContentType.AdditionalContentGallery -> it.mapToFirestore()
                }
            },
            sponsorImageUrl = sponsorImageUrl,
            sponsorClickLinkUrl = sponsorClickUrl,
            isForcedSingleStageView = isForcedSingleStageView
        )
    }

    companion object {
        /**
         * The zone comes from the device's current default, so two blanks made on different
         * systems can differ in zoneId.
         */
        fun createBlank(): YearData {
            return YearData(
                appVersion = 1,
                eventId = "",
                year = 1900,
                stageList = listOf(),
                dateList = listOf(),
                tagColorList = listOf(),
                faqList = listOf(),
                mapUrl = null,
                directions = null,
                zoneId = TimeZone.currentSystemDefault(),
                version = 1,
                about = "",
                sponsorImageUrl = null,
                sponsorClickUrl = null,
                additionalContentTypeList = listOf(),
                isForcedSingleStageView = false
            )
        }
    }
}
