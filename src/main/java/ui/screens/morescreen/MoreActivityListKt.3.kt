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

/**
 * Emits list entries in the order of additionalContent. The ongoing header, the closing header and
 * the "Starts On" label are placed between rows in a single pass over that order.
 */
private fun LazyListScope.MoreActivityListContent(
    isShowingAllDays: Boolean,
    selectedDay: LocalDateTime,
    startOfDay: LocalTime,
    festivalDay: FestivalDay,
    lazyListState: LazyListState,
    onHideOngoingEventsClicked: () -> Unit,
    isHideOngoingEvents: Boolean,
    selectedDayName: String,
    onClick: (AdditionalContentType.ScheduledItem) -> Unit,
    didTapOngoingOnce: Boolean,
    isDarkMode: Boolean,
    currentTime: Instant,
    timeFormat: TimeFormat,
    scope: CoroutineScope,
    additionalContent: List<AdditionalContentType.ScheduledItem>,
    festivalDate: LocalDate,
    isSearching: Boolean,
    isOngoingEvents: Ref.BooleanRef,
    headerSpacing: Dp
) {
    when {
        // An empty list yields a single empty-state entry and leaves isOngoingEvents untouched.
        additionalContent.isEmpty() -> item {
            MoreActivityListContentEmpty(
                isShowingAllDays = isShowingAllDays,
                selectedDay = selectedDay
            )
        }

        else -> {
            // An index loop is used because only the item at index 0 can open the ongoing section.
            for (index in additionalContent.indices) {
                val item = additionalContent[index]
                // Both dates use the same startOfDay, so they can be compared with each other and
                // with festivalDate.
                val itemStartDate = item.startTime.toFestivalDate(startOfDay)
                val itemEndDate = item.endTime.toFestivalDate(startOfDay)

                // The first item started before the shown festival day, so the list opens with ongoing events
                when (
                    index == 0
                            && (
                                itemStartDate != festivalDate
                            )
                            &&!isShowingAllDays
                            &&!isSearching
                    ) {
                    true -> {
                        // isOngoingEvents belongs to the caller and is written during this call.
                        // If no item starts and ends on the same festival day, it is still true
                        // when the call returns.
                        isOngoingEvents.element = true
                        stickyHeader {
                            MoreActivityListContentOngoingEvent(
                                festivalDay = festivalDay,
                                scope = scope,
                                lazyListState = lazyListState,
                                onHideOngoingEventsClicked = onHideOngoingEventsClicked,
                                headerSpacing = headerSpacing,
                                didTapOngoingOnce = didTapOngoingOnce,
                                isHideOngoingEvents = isHideOngoingEvents
                            )
                        }
                    }
                    else -> {}
                }

                // The first item that starts and ends on the same festival day closes the ongoing section
                when (
                    isOngoingEvents.element
                            && itemStartDate == itemEndDate
                            &&!isSearching
                    ) {
                    true -> {
                        // Clearing the flag makes this branch run only once until the flag is set
                        // again, so the closing headers are not repeated.
                        isOngoingEvents.element = false
                        stickyHeader {
                            MoreActivityListContentStickyHeader()
                        }
                        // This label entry is a plain item, not sticky. Only the header emitted
                        // just before it stays pinned while scrolling.
                        item {
                        Column(
                            modifier = Modifier.background(
                                color = common.getUiColor(
                                    festivalDay = festivalDay,
                                    color = MaterialTheme.customColorsPalette.toolbarBackground
                                )
                            ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // headerSpacing is applied above and below the label, so the block is
                            // the text height plus twice headerSpacing.
                            SpacerHeight(height = headerSpacing)

                            Text(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = defaultMargin),
                                text = "Starts On $selectedDayName",
                                fontSize = 20.sp,
                                color = MaterialTheme.customColorsPalette.toolbarIconColors,
                                textAlign = TextAlign.Start,
                            )

                            SpacerHeight(height = headerSpacing)
                        }
                    }
                    }
                    else -> {}
                }

                // The flag is read after both checks for this item, so the item that closes the
                // ongoing section is always shown. Earlier items in the section are left out only
                // when isHideOngoingEvents is set.
                if (!isHideOngoingEvents || !isOngoingEvents.element) {
                    item {
                        MoreActivityRow(
                            isShowingAllDays = isShowingAllDays,
                            isSearching = isSearching,
                            isDarkMode = isDarkMode,
                            themeColor = festivalDay.activeThemeColor,
                            startOfDay = startOfDay,
                            currentTime = currentTime,
                            timeFormat = timeFormat,
                            additionalContent = item,
                            onClick = onClick
                        )
                    }
                }
            }
        }
    }
}

// Stores the laid-out height of the button in buttonHeight.
private fun storeButtonHeight(buttonHeight: MutableState<Int>, layoutCoordinates: LayoutCoordinates) {
    buttonHeight.value = layoutCoordinates.size.height
}

@Composable
private fun RowScope.TimeColumnAllButtonContent(
    selectedTime: Int,
    festivalDay: FestivalDay,
    isDarkMode: Boolean
) {
    // A selectedTime of 0 draws "All" bold in the theme color. Any other value draws it in the
    // secondary text color with wrapping off. Both branches pass the same arguments to maxScale.
    when (selectedTime == 0) {
        true -> {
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
