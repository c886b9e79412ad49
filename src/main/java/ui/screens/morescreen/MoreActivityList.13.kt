/*
 * Draws a vertical list of time-slot buttons for one festival day, one button per half hour from
 * the day's start time, with an optional "All" button at the top. The number of rows is worked out
 * in a LaunchedEffect, so the first composition shows no time rows. Clicking a button launches a
 * coroutine that scrolls the caller's pager, by calling scrollToPage(0) for "All" or
 * scrollToIndexAction for a slot. Every button writes its measured height into the shared
 * buttonHeight state. A private helper lays out a checkbox and its label inside a row.
 */
package ui.screens.morescreen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxColors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import common.TimeFormat
import common.TwelveHourLeadingSpace
import common.getUiColor
import extensions.maxScale
import extensions.toDisplayTime
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.plus
import models.customColorsPalette
import ui.screens.FestivalDay

/**
 * Slot indices are shared with the caller's pager. When isIncludeAllOption is true, index 0 is the
 * "All" button and time rows start at 1. selectedTime is compared against these indices to pick
 * the highlighted button.
 */
@Composable
@Suppress("SpreadOperator")
fun TimeColumnActivities(
    festivalDay: FestivalDay,
    listState: LazyListState,
    buttonHeight: MutableState<Int>,
    selectedTime: Int,
    isIncludeAllOption: Boolean,
    scrollToPage: (Int) -> Unit
) {
    val scope = rememberCoroutineScope()
    val isDarkMode = isDarkModeEnabled()
    val is12HourTimeFormat = LocalIs12HourFormat.current
    // Starts at 0, so the LazyColumn shows no time rows until the effect below stores the computed
    // count.
    val currentNumRows = remember { mutableStateOf(0) }
    val timeFormat = if (is12HourTimeFormat) TimeFormat.TWELVE_HOUR else TimeFormat.TWENTY_FOUR_HOUR
    val startTime = Instant.parse(festivalDay.yearStartTime)
    // getYearMaxRows runs in the effect's coroutine rather than during composition. It runs again
    // whenever any of the listed keys changes.
    LaunchedEffect(festivalDay, listState, buttonHeight, selectedTime, isIncludeAllOption) {
        currentNumRows.value = getYearMaxRows(festivalDay, startTime, timeFormat)
    }
    val numberOfRows = currentNumRows.value
    LazyColumn(state = listState) {
        if (isIncludeAllOption) {
            item {
                val allButtonColor = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor)
                // Each button overwrites buttonHeight when it is laid out, so the value holds
                // whichever button was measured last.
                TextButton(
                    modifier = Modifier
                        .wrapContentWidth()
                        .onGloballyPositioned { coordinates ->
                            buttonHeight.value = coordinates.size.height
                        },
                    onClick = {
                        scope.launch {
                            scope.async { scrollToPage(0) }.await()
                        }
                    },
                    colors = allButtonColor
                ) {
                    // "All" is highlighted only when selectedTime is 0. It then uses bold text and
                    // the theme colour from getUiColor.
                    if (selectedTime == 0) {
                        Text(
                            text = stringResource(id = R.string.text_all),
                            textAlign = TextAlign.Center,
                            fontSize = 14.sp.maxScale(1.35f),
                            fontWeight = FontWeight.Bold,
                            color = getUiColor(festivalDay.activeThemeColor, Color.White, isDarkMode)
                        )
                    } else {
                        Text(
                            text = stringResource(id = R.string.text_all),
                            textAlign = TextAlign.Center,
                            fontSize = 14.sp.maxScale(1.35f),
                            color = MaterialTheme.customColorsPalette.secondaryTextColor,
                        )
                    }
                }
            }
        }
        items(numberOfRows) {
            // Moves time rows past the "All" entry. For example, with the option on, the first
            // time row (it = 0) gets index 1; with it off, the same row gets index 0.
            val index = if (isIncludeAllOption) it + 1 else it
            // The time offset uses the raw row number, not the shifted index, so the first time
            // row always shows startTime. For example, it = 3 gives startTime plus 90 minutes.
            val startTimeToUse = startTime.plus((30 * it).toLong(), DateTimeUnit.MINUTE)
            val timeText = startTimeToUse.toDisplayTime(
                timeFormat,
                includeLeadingSpace = TwelveHourLeadingSpace.YES,
            )
            val buttonColor = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor)
            TextButton(
                modifier = Modifier
                    .wrapContentWidth()
                    .onGloballyPositioned { coordinates ->
                        buttonHeight.value = coordinates.size.height
                    },
                onClick = {
                    scope.launch {
                        // Sends the shifted index, so the pager position matches the
                        // "All"-inclusive numbering.
                        scope.async { scrollToIndexAction(scrollToPage, index) }.await()
                    }
                },
                colors = buttonColor
            ) {
                // Only the row whose shifted index equals selectedTime is drawn bold in the theme
                // colour. All other rows use the secondary text colour.
                if (index == selectedTime) {
                    Text(
                        text = timeText,
                        textAlign = TextAlign.Center,
                        fontSize = 14.sp.maxScale(1.35f),
                        fontWeight = FontWeight.Bold,
                        color = getUiColor(festivalDay.activeThemeColor, Color.White, isDarkMode)
                    )
                } else {
                    Text(
                        text = timeText,
                        textAlign = TextAlign.Center,
                        fontSize = 14.sp.maxScale(1.35f),
                        color = MaterialTheme.customColorsPalette.secondaryTextColor,
                        softWrap = false
                    )
                }
            }
        }
    }
}

/**
 * The checked state belongs to the caller: the box shows isChecked and reports taps through
 * onCheckChanged without storing anything itself. It is a RowScope extension because the label
 * uses the row's vertical alignment.
 */
@Composable
@Suppress("SpreadOperator")
private fun RowScope.SearchCheckBox(
    isChecked: Boolean,
    text: String,
    colors: CheckboxColors,
    onCheckChanged: (Boolean) -> Unit
) {
    Checkbox(
        checked = isChecked,
        onCheckedChange = onCheckChanged,
        colors = colors,
        modifier = Modifier.padding(start = 8.dp, end = 8.dp),
    )
    // Centres the label vertically against the checkbox, which has 8dp of padding on each side.
    Text(text = text, modifier = Modifier.align(Alignment.CenterVertically))
}
