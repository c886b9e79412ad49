/*
 * Supplies helpers for the "All" button of a time column: one records the button's measured height
 * into shared state, and one draws its label in a selected or unselected style. The label's look
 * depends only on whether selectedTime is 0.
 */
package ui.screens.morescreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import common.TimeFormat
import common.getUiColor
import data.account.model.AdditionalContentType
import extensions.maxScale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import models.customColorsPalette
import ui.elements.SpacerHeight
import ui.screens.FestivalDay
import ui.screens.accountoverview.event.additionalcontent.model.toFestivalDate
import ui.theme.defaultMargin

// Stores the laid-out height of the button in buttonHeight.
private fun storeButtonHeight(buttonHeight: MutableState<Int>, layoutCoordinates: LayoutCoordinates) {
    // The height comes from the layout pass and is in pixels, so callers that need Dp must convert
    // it with the current density.
    buttonHeight.value = layoutCoordinates.size.height
}

/**
 * Draws the centred "All" label inside the caller's row, and is declared on RowScope, so it can
 * only be called from within a Row.
 */
@Composable
private fun RowScope.TimeColumnAllButtonContent(
    selectedTime: Int,
    festivalDay: FestivalDay,
    isDarkMode: Boolean
) {
    // A selectedTime of 0 counts as the "All" choice; any other value, such as 3, takes the
    // unselected branch.
    when (selectedTime == 0) {
        true -> {
            // When selected, the label is bold and tinted from the festival day's theme colour,
            // with white passed as the fallback.
            Text(
                text = "All",
                color = common.getUiColor(
                    color = festivalDay.activeThemeColor,
                    default = Color.White,
                    isDarkMode = isDarkMode
                ),
                fontSize = maxScale(14.sp, 1.35F),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }

        // When unselected, the label uses the secondary text colour at normal weight, and softWrap
        // false keeps it on one line.
        false -> {
            Text(
                text = "All",
                color = MaterialTheme.customColorsPalette.secondaryTextColor,
                fontSize = maxScale(14.sp, 1.35F),
                textAlign = TextAlign.Center,
                softWrap = false
            )
        }
    }
}
