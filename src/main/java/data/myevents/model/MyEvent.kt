/*
 * Holds one event tied to an account, with optional image and banner links and a start and end
 * date, as an immutable serializable value.
 */
package data.myevents.model

import androidx.compose.runtime.Immutable
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable
import ui.elements.events.EventRow

/**
 * Every field except bannerUrl fills an EventRow member, so event rows can show it directly.
 */
@Serializable
@Immutable
data class MyEvent(
    override val accountId: String,
    override val accountName: String,
    override val eventId: String,
    override val imageUrl: String?,
    val bannerUrl: String?,
    override val startDate: LocalDate,
    override val endDate: LocalDate
) : EventRow
