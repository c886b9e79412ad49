/*
 * Serializable reference to an event by ID, with its start and end times and time zone. It
 * converts to a Firestore network form with string fields, and builds a display date.
 */
package data.account.model

import extensions.toMonthDayString
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.serializers.LocalDateTimeIso8601Serializer
import kotlinx.datetime.serializers.TimeZoneSerializer
import kotlinx.serialization.Serializable

@Serializable
data class EventReference(
    val eventId: String,
    @Serializable(with = LocalDateTimeIso8601Serializer::class)
    val startDate: LocalDateTime,
    @Serializable(with = LocalDateTimeIso8601Serializer::class)
    val endDate: LocalDateTime,
    @Serializable(with = TimeZoneSerializer::class)
    val timeZoneId: TimeZone,
    val isPublished: Boolean,
    val appVersion: Int = 1
) : FirestoreMapper<EventReferenceNetwork> {

    /**
     * Dates and zone are written in their toString forms, and the vararg param is ignored.
     */
    override fun mapToFirestore(vararg param: String): EventReferenceNetwork = EventReferenceNetwork(
        eventId = eventId,
        startDate = startDate.toString(),
        endDate = endDate.toString(),
        timeZoneNameId = timeZoneId.toString(),
        isPublished = isPublished,
        appVersion = appVersion,
    )

    /**
     * Start and end must be exactly equal, time included, to show one month-day with its year.
     * Otherwise a range is shown with only the end's year, so one day with different times still
     * gives a range.
     */
    fun getInfoDisplayDate(): String = if (startDate == endDate) {
        "${startDate.toMonthDayString()} ${startDate.year}"
    } else {
        "${startDate.toMonthDayString()} - ${endDate.date.toMonthDayString()} ${endDate.year}"
    }
}
