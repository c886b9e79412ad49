/*
 * Renders one scheduled item as a clickable row. ScheduledItemRow compares the item's start and
 * end with currentTime to decide whether it is happening now, tints the background when it is, and
 * hands all text layout to ScheduledItemRowContent, adding an edit icon when editable.
 * ScheduledItemRowContent formats the start and end times and the duration, and uses
 * toFestivalDate to decide when a weekday must be shown. toFestivalDate maps times before the
 * festival's start of day onto the previous date. Colours come from the custom palette on
 * MaterialTheme, so both composables need that theme in scope.
 */
package ui.screens.accountoverview.event.additionalcontent.model

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.ripple
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import common.TimeFormat

import data.account.model.AdditionalContentType

import extensions.toDisplayTime
import extensions.toInstantUTC
import extensions.toLocalDateTimeUTC

import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.minus

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.more_activity_happening_now_tag

import org.jetbrains.compose.resources.stringResource

import sh.calvin.autolinktext.AutoLinkText
import sh.calvin.autolinktext.textRuleDefaults

import ui.elements.artist.PlayingState

/**
 * Builds the row's click handling and playing-state tint, then lays out the content with an
 * optional trailing edit icon; the whole row, not the icon, receives clicks.
 */
@Composable
fun ScheduledItemRow(
    padding: Dp = 0.dp,
    isShowingAllDays: Boolean,
    isDarkMode: Boolean,
    isSearching: Boolean,
    themeColor: Color,
    isEditable: Boolean,
    startOfDay: LocalTime,
    currentTime: Instant,
    additionalContent: AdditionalContentType.ScheduledItem,
    timeFormat: TimeFormat,
    onClicked: (AdditionalContentType.ScheduledItem) -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val coroutineScope = rememberCoroutineScope()

    // Start and end are converted to UTC instants so they can be compared with currentTime; only
    // the Playing variant affects this row.
    val playingState =
        PlayingState.getPlayingState(
            currentTime,
            additionalContent.startTime.toInstantUTC(),
            additionalContent.endTime.toInstantUTC(),
        )
    val isPlaying = playingState is PlayingState.Playing

    val indication =
        ripple(bounded = true, color = Color.White)

    val rowModifier =
        Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
            ) {
                // The callback runs in a coroutine from the composition's scope, which is
                // cancelled when the row leaves composition.
                coroutineScope.launch {
                    onClicked(additionalContent)
                }
            }

    // A playing row gets a faint white overlay in dark mode and the theme colour at 20% alpha in
    // light mode; other rows get the empty Modifier, so then() below adds nothing.
    val backgroundModifier =
        if (isPlaying) {
            if (isDarkMode) {
                Modifier
                    .background(Color.White.copy(alpha = 0.04f))
            } else{
                Modifier
                    .background(themeColor.copy(alpha = 0.2f))
            }

        } else {
            Modifier
        }

    // Click handling and background come before padding, so the ripple and the tint also cover the
    // padded area.
    Row(
        modifier =
            rowModifier
                .then(backgroundModifier)
                .padding(padding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text all width left over after the fixed 28dp edit icon.
        Box(modifier = Modifier.weight(1f)) {
            ScheduledItemRowContent(
                additionalContent = additionalContent,
                isShowingAllDays = isShowingAllDays,
                isSearching = isSearching,
                startOfDay = startOfDay,
                isPlaying = isPlaying,
                isTwoLineDescription = true,
                timeFormat = timeFormat,
            )
        }
        if (isEditable) {
            Icon(
                imageVector = Icons.Filled.Edit,
                contentDescription = "Edit Record",
                modifier =
                    Modifier
                        .width(28.dp)
                        .height(28.dp),
                tint = MaterialTheme.customColorsPalette.secondaryTextColor,
            )
        }
    }
}

@Composable
fun ScheduledItemRowContent(
    additionalContent: AdditionalContentType.ScheduledItem,
    isShowingAllDays: Boolean,
    isSearching: Boolean,
    startOfDay: LocalTime,
    isPlaying: Boolean,
    isTwoLineDescription: Boolean,
    timeFormat: TimeFormat,
) {
    val startTime = additionalContent.startTime.toDisplayTime(timeFormat)
    val endTime = additionalContent.endTime.toDisplayTime(timeFormat)

    // Dates are adjusted to festival days so that a late-night item is not treated as spanning two
    // days just because it crosses midnight.
    val festivalStartDate = additionalContent.startTime.toFestivalDate(startOfDay = startOfDay)
    val festivalEndDate = additionalContent.endTime.toFestivalDate(startOfDay = startOfDay)

    // Subtracting UTC instants gives the real elapsed time; for example, 22:30 to 01:15 the next
    // day gives 165 minutes, which is 2 hours and 45 minutes.
    val duration =
        additionalContent.endTime.toInstantUTC() - additionalContent.startTime.toInstantUTC()

    val durationMinutes = duration.inWholeMinutes
    val hours = (durationMinutes / 60)
    val minutes = (durationMinutes % 60)

    // Whole hours drop the minutes part: 120 minutes shows "2h" and 165 minutes shows "2h 45m".
    val durationToDisplay =
        if (minutes == 0L) {
            "${hours}h"
        } else {
            "${hours}h ${minutes}m"
        }

    // The end weekday and duration are appended only when the item ends on a later festival day.
    // With startOfDay 06:00, Fri 23:00 to Sat 07:00 gives the festival dates Fri and Sat, so the
    // result is "Sat <end> (8h)". Fri 23:00 to Sat 02:00 stays on Fri and shows the end time
    // alone.
    val endTimeString =
        if (festivalStartDate != festivalEndDate) {
            // The DayOfWeek enum name, such as SATURDAY, is lowercased, capitalised and cut to
            // three letters, giving "Sat".
            val day =
                festivalEndDate.dayOfWeek
                    .toString()
                    .lowercase()
                    .capitalize(Locale.current)
                    .take(3)
            "$day $endTime ($durationToDisplay)"
        } else {
            endTime
        }

    Column {
        Text(
            additionalContent.title,
            modifier = Modifier.align(Alignment.Start),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = 19.sp,
            fontWeight = FontWeight.Bold,
        )

        Text(
            additionalContent.location,
            modifier = Modifier.align(Alignment.Start),
            color = MaterialTheme.customColorsPalette.genreTextColor,
            fontSize = 15.sp,
            fontStyle = FontStyle.Italic,
            fontWeight = FontWeight.Light,
        )

        Spacer(modifier = Modifier.height(8.dp))

        // The weekday line is hidden only when the item stays within one festival day and the list
        // is neither showing all days nor showing search results.
        if (festivalStartDate == festivalEndDate &&
            !isShowingAllDays &&
            !isSearching
        ) {
            // nothing to show
        } else {
            Text(
                text = festivalStartDate.dayOfWeek.toString().lowercase().capitalize(Locale.current),
                modifier = Modifier.align(Alignment.Start),
                color =  MaterialTheme.customColorsPalette.secondaryTextColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
            )
        }
        // The happening-now tag sits between the weekday and the time range.
        if (isPlaying) {
            Text(
                stringResource(Res.string.more_activity_happening_now_tag),
                color = MaterialTheme.customColorsPalette.secondaryTextColor,
                fontSize = 16.sp,
            )
        }
        Text(
            "$startTime - $endTimeString",
            modifier = Modifier,
            color =  MaterialTheme.customColorsPalette.secondaryTextColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
        )

        Spacer(modifier = Modifier.height(8.dp))

        // In this branch the description is cut to two lines and ends with an ellipsis.
        if (isTwoLineDescription) {
            Text(
                additionalContent.description,
                modifier = Modifier.align(Alignment.Start),
                color = MaterialTheme.customColorsPalette.secondaryTextColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (isTwoLineDescription) 2 else Int.MAX_VALUE,
            )
        } else {
            // The library's default link rules are kept, and each one is restyled as blue
            // underlined text.
            AutoLinkText(
                text = additionalContent.description,
                textRules =
                    textRuleDefaults.defaultList().map {
                        it.copy(
                            style =
                                SpanStyle(
                                    color =  MaterialTheme.customColorsPalette.linkBlue,
                                    textDecoration = TextDecoration.Underline,
                                ),
                        )
                    },

                style =
                    LocalTextStyle.current.copy(
                        color =  MaterialTheme.customColorsPalette.secondaryTextColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                    ),
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

// Times before the festival's start of day still belong to the previous day.
fun LocalDateTime.toFestivalDate(
    startOfDay: LocalTime,
): LocalDate =
    if (time < startOfDay) {
        // Subtracting 24 hours before taking the date moves the time to the previous calendar day.
        // For example, with startOfDay 06:00, Sat 02:30 maps to Fri, while a time exactly at 06:00
        // keeps its own date because the comparison is strict.
        toInstantUTC().minus(24, DateTimeUnit.HOUR).toLocalDateTimeUTC().date
    } else {
        date
    }
