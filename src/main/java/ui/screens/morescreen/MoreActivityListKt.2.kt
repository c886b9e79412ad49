/*
 * Builds a sticky header for a lazy list that titles the events carried over from earlier days.
 * The background follows the festival day's colour, the arrow reflects the hide flag, and a hint
 * line shows until the first tap. All state comes from the caller, so the header only renders it
 * and hands each tap to ongoingHeaderClick along with the coroutine scope and list state.
 */
@file:JvmName("MoreActivityListKt")

package ui.screens.morescreen

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import common.getUiColor
import kotlinx.coroutines.CoroutineScope
import models.customColorsPalette
import ui.elements.SpacerHeight
import ui.screens.FestivalDay
import ui.theme.defaultMargin

// Sticky header for the events ongoing from previous days; tapping it is handled
// through onHideOngoingEventsClicked.
@OptIn(ExperimentalFoundationApi::class)
fun LazyListScope.ongoingStickyHeader(
    festivalDay: FestivalDay,
    lazyListState: LazyListState,
    onHideOngoingEventsClicked: () -> Unit, // Callback to update hiding state
    scope: CoroutineScope,
    headerSpacing: Dp,
    didTapOngoingOnce: Boolean,
    isHideOngoingEvents: Boolean
)
{
    // stickyHeader keeps this item pinned at the top of the list while the items below it scroll
    // past.
    stickyHeader {

        // The click and background sit on the Column, so the whole header, spacers included, is
        // one tap target with one colour.
        Column(
            modifier = Modifier
                .background(
                    color = festivalDay.getUiColor(MaterialTheme.customColorsPalette.toolbarBackground)
                )
                .clickable {
                    // The header never changes its own flags; it passes the callback, scope and
                    // list state on and redraws when the caller supplies new values.
                    ongoingHeaderClick(scope, onHideOngoingEventsClicked, lazyListState)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {
            // This spacer and the matching one at the bottom keep equal padding above and below
            // the title block.
            SpacerHeight(headerSpacing)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top

            ) {
                Text(
                    text = "Ongoing From Previous Days",
                    modifier = Modifier.padding(start = defaultMargin) ,
                    color = MaterialTheme.customColorsPalette.toolbarIconColors,
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center
                )

                // The up arrow shows while ongoing events are hidden and the down arrow while they
                // are shown.
                val vector = if (isHideOngoingEvents)
                    Icons.Filled.ArrowDropUp else Icons.Filled.ArrowDropDown

                Icon(
                    imageVector = vector,
                    contentDescription = "",
                    modifier = Modifier.padding(0.dp).size(24.dp),
                    tint = MaterialTheme.customColorsPalette.toolbarIconColors,
                )
            }

            // The italic hint appears only while didTapOngoingOnce is false, so it disappears once
            // the caller sets that flag.
            if (!didTapOngoingOnce) {
                Text(
                    text = "Tap to collapse",
                    modifier = Modifier.padding(start = defaultMargin),
                    color = MaterialTheme.customColorsPalette.toolbarIconColors,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Italic,
                    textAlign = TextAlign.Center
                )
            }
            SpacerHeight(headerSpacing)
        }
    }
}
