/*
 * Draws a vertical strip of half-hour time buttons for one festival day, with an optional leading
 * "All" button, and a private placeholder for empty search results. Each button stands for a page
 * index: row number, shifted up by one when the "All" button takes page 0. A tap passes that index
 * to scrollToPage from a coroutine. The caller's selectedTime uses the same indexing to choose the
 * highlighted button. The "All" button also writes its measured pixel height into the caller's
 * buttonHeight state.
 */
package ui.screens.morescreen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import common.TimeFormat
import common.minutesPerDay
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.general_checkbox_all
import myapplication.shared.generated.resources.more_activity_search_no_results
import myapplication.shared.generated.resources.more_activity_search_no_results_nothing_checked
import org.jetbrains.compose.resources.stringResource
import ui.elements.SpacerHeight
import ui.screens.FestivalDay
import ui.theme.defaultMargin

/**
 * Always shows the no-results headline; the spacer and the second message are added only when
 * isAllBoxesUnchecked is false, so passing true shows the headline alone.
 */
@Composable
private fun MoreActivityNoSearchResults(isAllBoxesUnchecked: Boolean){
    Column(
        modifier = Modifier
            .height(150.dp)
            .fillMaxWidth()
            .padding(defaultMargin),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        Text(
            text = stringResource(Res.string.more_activity_search_no_results),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = 24.sp,
            textAlign = TextAlign.Center
        )

        if (!isAllBoxesUnchecked) {
            SpacerHeight(defaultMargin)

            Text(
                text = stringResource(Res.string.more_activity_search_no_results_nothing_checked),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 24.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun TimeColumnActivities(
    festivalDay: FestivalDay,
    listState: LazyListState,
    buttonHeight: MutableState<Int>,
    selectedTime: Int,
    isIncludeAllOption: Boolean,
    scrollToPage: (Int) -> Unit
) {
    // The scope belongs to this composition, so coroutines launched by taps are cancelled when the
    // column leaves the composition.
    val scope = rememberCoroutineScope()
    val timeFormat = festivalDay.timeFormat
    val isDarkMode = festivalDay.isDarkMode
    // Integer division gives one row per full half hour; if minutesPerDay is 1440, this gives 48
    // rows, with page indices 0 to 47, or 1 to 48 with "All".
    val numberOfRows = minutesPerDay / 30
    // The local start time is read as UTC, and each row converts back with UTC, so the wall-clock
    // values come through unshifted by any device zone.
    val startTime = festivalDay.startTime.toInstant(TimeZone.UTC)
    // The 24-hour format sets no minimum width, and other formats get at least 75dp; each row
    // repeats this rule.
    LazyColumn(
        modifier = Modifier
            .wrapContentWidth()
            .defaultMinSize(minWidth = if (timeFormat is TimeFormat.TwentyFour) 0.dp else 75.dp),
        state = listState,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // When present, "All" is the first list item and maps to page 0, which pushes every time
        // row one page later.
        if (isIncludeAllOption) {
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onSizeChanged(
                            onSizeChanged = { bounds ->
                                buttonHeight.value = bounds.height
                            }
                        )
                        .clickable {
                            scope.launch {
                                // The "All" button always requests page 0.
                                scrollToPage(0)
                            }
                        }
                        .clip(RoundedCornerShape(4.dp))
                        .background(if (selectedTime == 0) MaterialTheme.colors.primary else if (isDarkMode) Color.DarkGray else Color.LightGray)
                        .padding(10.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(Res.string.general_checkbox_all),
                        color = if (selectedTime == 0) Color.White else MaterialTheme.customColorsPalette.primaryTextColor,
                        fontWeight = FontWeight.Bold,
                        fontSize = 20.sp
                    )
                }
            }
        }

        items(numberOfRows) { row ->
            val minutes = row * 30
            // The label shows startTime plus whole half hours, and on-the-hour rows are shaded,
            // with or without the "All" page. Row 3 reads 90 minutes after the start either way.
            val time = startTime.plus(minutes.minutes).toLocalDateTime(TimeZone.UTC)

            Box(
                modifier = Modifier
                    .height(60.dp)
                    .wrapContentWidth()
                    .defaultMinSize(minWidth = if (timeFormat is TimeFormat.TwentyFour) 0.dp else 75.dp)
                    .padding(horizontal = 4.dp)
                    .clickable {
                        scope.launch {
                            // The same offset is used for the highlight below: with "All", row 3
                            // sends page 4; without it, row 3 sends page 3.
                            scrollToPage(row + (if (isIncludeAllOption) 1 else 0))
                        }
                    }
                    .clip(RoundedCornerShape(4.dp))
                    .background(
                        when {
                            // Selection is checked first, so a selected on-the-hour row shows the
                            // primary colour rather than gray; for example, selectedTime 3 with
                            // "All" selects row 2 (60 minutes).
                            selectedTime == row + (if (isIncludeAllOption) 1 else 0) -> MaterialTheme.colors.primary
                            // Every even row falls on the hour, because rows advance by 30
                            // minutes.
                            minutes % 60 == 0 -> Color.Gray
                            else -> if (isDarkMode) Color.DarkGray else Color.LightGray
                        }
                    )
                    .padding(10.dp),
                contentAlignment = Alignment.Center
            ) {
                // Selected rows use white text on the primary background, and all other rows use
                // the palette's primary text colour.
                Text(
                    text = getTimeOnFormat(time, timeFormat),
                    color = if (selectedTime == row + (if (isIncludeAllOption) 1 else 0)) Color.White else MaterialTheme.customColorsPalette.primaryTextColor,
                    fontWeight = FontWeight.Bold,
                    fontSize = 20.sp
                )
            }
        }
    }
}
