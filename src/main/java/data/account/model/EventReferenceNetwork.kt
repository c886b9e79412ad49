/*
 * Holds an event reference as serialized strings and builds an EventReference by parsing the two
 * dates and the zone id, passing the flag and version through unchanged.
 */
package data.account.model

import data.DomainMapper
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.serialization.Serializable

@Serializable
data class EventReferenceNetwork(
    val eventId: String,
    val startDate: String,
    val endDate: String,
    val timeZoneNameId: String = "",
    val isPublished: Boolean = false,
    val appVersion: Int = 1
) : DomainMapper<EventReference> {

    /**
     * Ignores param; both dates must be ISO-8601 local date-time text, or parsing throws.
     */
    override fun mapToDomain(vararg param: String): EventReference =
        EventReference(
            eventId,
            LocalDateTime.parse(startDate),
            LocalDateTime.parse(endDate),
            TimeZone.of(timeZoneNameId),
            isPublished,
            appVersion
        )
}
