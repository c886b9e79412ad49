package data.artist

import com.evdevio.database.CurrentVersionStateLocal

import kotlinx.datetime.LocalDateTime

/**
 * lastMessageSent must be stored in ISO-8601 form, or LocalDateTime.parse throws.
 */
fun CurrentVersionStateLocal.toDomain(): CurrentVersionState = CurrentVersionState(
    source = source,
    eventId = eventId,
    version = version,
    artistVersion = artistVersion,
    lastMessageSent = LocalDateTime.parse(lastMessageSent),
    yearDataVersion = yearDataVersion
)
