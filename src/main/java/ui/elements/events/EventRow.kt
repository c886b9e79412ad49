/*
 * Draws one list row for anything that implements EventRow. The generic EventRowItem keeps the
 * caller's concrete type T, so the click callbacks get back the same object they were given. The
 * date line comes from eventDatesText, which takes today as a parameter. The row fills that
 * parameter from TimeProvider.localDate each time it composes.
 */
package ui.elements.events

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Event
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import common.TimeProvider
import extensions.toMonthDayString
import kotlinx.datetime.LocalDate
import models.customColorsPalette
import ui.theme.defaultMargin
import ui.theme.halfDefaultMargin

/**
 * What a row in an event list shows: the organiser's account, the event and its dates.
 */
interface EventRow {
    val accountId: String
    val accountName: String
    val eventId: String
    /**
     * Null or blank means the row shows a placeholder icon instead of loading an image.
     */
    val imageUrl: String?
    val startDate: LocalDate
    /**
     * An endDate equal to startDate gives the single-day text, and only the end date's year is
     * ever printed.
     */
    val endDate: LocalDate
}

/**
 * One event in a list: its image, account name and dates. isMyEvent marks an event the user has
 * already joined; includeFutureEventsInfo adds "Upcoming" to an event that has not started yet.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun <T : EventRow> EventRowItem(
    event: T,
    isMyEvent: Boolean,
    includeFutureEventsInfo: Boolean,
    onEventSelected: (T) -> Unit,
    onEventLongClick: (T) -> Unit = {},
) {
    // A tap calls onEventSelected and a long press calls onEventLongClick, which by default does
    // nothing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                onClick = { onEventSelected(event) },
                onLongClick = { onEventLongClick(event) }
            )
            .padding(horizontal = defaultMargin, vertical = halfDefaultMargin),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // isNullOrBlank also routes "" and whitespace-only URLs to the placeholder icon, so no
        // load is attempted for them.
        if (event.imageUrl.isNullOrBlank()) {
            Icon(
                Icons.Filled.Event,
                contentDescription = null,
                modifier = Modifier.size(56.dp),
                tint = MaterialTheme.customColorsPalette.secondaryTextColor
            )
        } else {
            AsyncImage(
                model = event.imageUrl,
                contentDescription = null,
                modifier = Modifier.size(56.dp),
                contentScale = ContentScale.Fit
            )
        }
        Spacer(Modifier.width(defaultMargin))
        // The weight makes the text take the remaining width, so the check icon stays at the row's
        // end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = event.accountName,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.customColorsPalette.primaryTextColor
            )
            Text(
                text = eventDatesText(event, includeFutureEventsInfo, TimeProvider.localDate),
                color = MaterialTheme.customColorsPalette.secondaryTextColor
            )
        }
        if (isMyEvent) {
            Icon(
                Icons.Filled.CheckCircle,
                contentDescription = null,
                tint = MaterialTheme.customColorsPalette.primaryTextColor
            )
        }
    }
}

/**
 * "March 9 - March 11, 2025", a single day as "March 9, 2025"; with includeFutureEventsInfo an
 * event starting after today gets " · Upcoming".
 */
internal fun eventDatesText(event: EventRow, includeFutureEventsInfo: Boolean, today: LocalDate): String {
    // Only the end year is printed, so a span from late December into January shows the new year
    // once, after the end date.
    val dates = if (event.startDate == event.endDate) {
        "${event.startDate.toMonthDayString()}, ${event.startDate.year}"
    } else {
        "${event.startDate.toMonthDayString()} - ${event.endDate.toMonthDayString()}, ${event.endDate.year}"
    }
    // The comparison is strict, so an event starting today or already running is never marked
    // Upcoming, while one starting tomorrow is.
    return if (includeFutureEventsInfo && event.startDate > today) "$dates · Upcoming" else dates
}
