/*
 * Holds an event's identifiers, name and publish/community flags, serializable through
 * kotlinx.serialization and also marked JavaSerializable.
 */
package ui.screens.messageguests

import di.JavaSerializable
import kotlinx.serialization.Serializable

@Serializable
data class EventLookupData(
    val name: String,
    val accountId: String,
    val eventId: String,
    val zoneId: String,
    val isPublished: Boolean,
    val isCommunityEvent: Boolean
) : JavaSerializable {
}
