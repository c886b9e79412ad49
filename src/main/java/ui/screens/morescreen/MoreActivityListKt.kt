/*
 * Shows a scrolling list of scheduled activities for one festival day or for all days, with a
 * button that hides events running right now. MoreActivityListRoute gets a view model keyed by the
 * festival day and collects its state, dark mode and time format flows. It then routes the
 * loading, error and loaded states to different screens. In the loaded case the route keeps the
 * hide flag and the tapped days itself and passes them to MoreActivityListContent, which filters
 * and groups the items and draws the rows. Back first closes search, then leaves the screen.
 */
package ui.screens.morescreen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import common.TimeFormat
import common.TimeProvider
import data.account.model.AdditionalContentType
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.until
import org.koin.compose.viewmodel.koinViewModel
import ui.screens.FestivalDay
import ui.screens.accountoverview.event.additionalcontent.model.ScheduledItemRow
import ui.screens.accountoverview.event.additionalcontent.model.toFestivalDate
import ui.theme.defaultMargin

@Composable
internal fun MoreActivityListRoute(
    festivalDay: FestivalDay,
    navigateUp: () -> Unit
) {
    // Keyed by festivalDay, so each festival day gets its own view model instance and its own pair
    // of list scroll states.
    val viewModel = koinViewModel<MoreActivityListViewModel>(key = festivalDay)
    // Sits in the composable body, so it logs again on every recomposition of this route, not only
    // on first display.
    viewModel.appLogger.logScreenView("MoreActivityList", "festivalDay" to festivalDay.name)
    val overallFestivalDay by viewModel.overallFestivalDay.collectAsState()

    val state by viewModel.state.collectAsState()
    val darkMode by viewModel.isDarkMode.collectAsState()
    val timeFormat by viewModel.timeFormatStateFlow.collectAsState()
    // The !! requires overallFestivalDay to be set when this route composes; a null here throws
    // before any state is drawn.
    val selectedEvent = EventDataType.EventsAll.getSelectedEvent(overallFestivalDay!!)

    // Saveable and shared across days, so switching the selected day keeps ongoing events hidden
    // or shown as they were.
    var isHideOngoingEvents by rememberSaveable {
        mutableStateOf(false)
    }
    // A plain mutable list rather than snapshot state, so adding or removing an id does not
    // recompose by itself; the flip of isHideOngoingEvents in the same click triggers the redraw
    // that reads it. It holds days of month, so the same day number in two months shares one
    // entry.
    val clickedOngoingEventsIds = rememberSaveable {
        mutableListOf<Int>()
    }
    // Keyed on Unit, so onVisible runs once when the route enters composition; the error screen's
    // retry calls it again.
    LaunchedEffect(Unit) {
        viewModel.onVisible()
    }

    BackHandler {
        // Only a loaded state can be searching; while loading or on error the safe cast yields
        // null and back navigates up.
        if ((state as? TmwLoadingState.Loaded<MoreActivityListState>)?.data?.isSearching == true) {
            viewModel.updateSearchToggle(false)
        } else {
            navigateUp()
        }
    }

    when (state) {
        TmwLoadingState.Loading -> Screen(
            event = selectedEvent,
            darkMode = darkMode,
            isDrawerOpen = false,
            onSheetClicked = {},
            onDarkModeClicked = { }
        ) {
            LoadingBlock()
        }

        is TmwLoadingState.Error -> Error({
            viewModel.onVisible()
        }) {
            viewModel.appLogger.logError("MoreActivityList", it?.message.orEmpty())
        }

        is TmwLoadingState.Loaded -> MoreActivityListContent(
            festivalDay,
            (state as TmwLoadingState.Loaded<MoreActivityListState>).data.selectedDay,
            (state as TmwLoadingState.Loaded<MoreActivityListState>).data.selectedDayName,
            viewModel.lazyListState,
            viewModel.searchLazyListState,
            (state as TmwLoadingState.Loaded<MoreActivityListState>).data.isShowingAllDays,
            (state as TmwLoadingState.Loaded<MoreActivityListState>).data.isSearching,
            (state as TmwLoadingState.Loaded<MoreActivityListState>).data.activities,
            darkMode,
            timeFormat,
            isHideOngoingEvents,
            clickedOngoingEventsIds.contains(
                (state as TmwLoadingState.Loaded<MoreActivityListState>).data.selectedDay?.dayOfMonth),
            {
                // Worked case: on day 5 with nothing tapped, the first tap hides ongoing events
                // and adds 5, and the second shows them and removes 5. If the user hides on day 5
                // and then switches to day 6, a tap there shows ongoing events and adds 6, so day
                // 6's button stays hidden until ongoing events are hidden again from another day.
                isHideOngoingEvents = !isHideOngoingEvents
                // Taps are tracked per selected day of month. Once a day's id is in the list,
                // didTapOngoingOnce is true for it and that day's header keeps the button only while
                // ongoing events are hidden. The !!
                // requires a selected day whenever the button is tapped.
                if (!clickedOngoingEventsIds.contains((state as TmwLoadingState.Loaded<MoreActivityListState>).data.selectedDay?.dayOfMonth)) {
                    clickedOngoingEventsIds.add((state as TmwLoadingState.Loaded<MoreActivityListState>).data.selectedDay?.dayOfMonth!!)
                } else {
                    clickedOngoingEventsIds.remove((state as TmwLoadingState.Loaded<MoreActivityListState>).data.selectedDay?.dayOfMonth)
                }
            },
            {
                // Where a tapped row leads is left to the view model.
                viewModel.navigateToItem(it)
            }
        )
    }
}

/**
 * Builds the list from the loaded state. In all-days mode, items are grouped by festival date,
 * with a section header for each non-empty day. Otherwise only items whose festival date matches
 * the selected day are shown, under a day header that is dropped while searching. Both paths drop
 * running items when isHideOngoingEvents is set.
 */
@Composable
private fun MoreActivityListContent(
    festivalDay: FestivalDay,
    selectedDay: LocalDateTime?,
    selectedDayName: String,
    lazyListState: LazyListState,
    activitySearchLazyListState: LazyListState,
    isShowingAllDays: Boolean,
    isSearching: Boolean,
    additionalContent: List<AdditionalContentType.ScheduledItem>,
    isDarkMode: Boolean,
    timeFormat: TimeFormat,
    isHideOngoingEvents: Boolean,
    didTapOngoingOnce: Boolean,
    onHideOngoingEventsClicked: () -> Unit,
    onClick: (AdditionalContentType.ScheduledItem) -> Unit
) {
    // Read on each composition without remember, so ongoing status reflects the time of the latest
    // recomposition, not a ticking clock.
    val currentTime = TimeProvider.getNowInstant(festivalDay.zoneId)
    // Start of the first listed festival date; each item's and the selected day's festival date is
    // computed against it. first() throws if dateList is empty.
    val startOfDay = festivalDay.yearData.dateList.first().time
    // Set while building the list when any shown item is currently running
    var isOngoingEvents = false
    val scope = rememberCoroutineScope()
    val headerSpacing = 12.dp
    val festivalDate = selectedDay?.toFestivalDate(startOfDay)

    // Searching swaps in a separate list state, so the regular list keeps its scroll position
    // while search results scroll on their own.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = if (isSearching) activitySearchLazyListState else lazyListState,
        content = {
            if (isShowingAllDays) {
                item(key = "header_all_days") {
                    Column {
                        Spacer(modifier = Modifier.fillMaxWidth().height(headerSpacing))
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = defaultMargin),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "ALL DAYS",
                                style = MaterialTheme.typography.headlineSmall,
                                color = themeTextColor(isDarkMode)
                            )
                            // isOngoingEvents is read when this header item composes, after the
                            // content block has run all the filters, so the button appears if any
                            // item in the list is running, hidden ones included. It shows until
                            // the selected day has been tapped, and after that only while ongoing
                            // events are hidden.
                            if (isOngoingEvents && (!didTapOngoingOnce || isHideOngoingEvents)) {
                                // Toggles through the route's callback, then scrolls lazyListState
                                // to the first item; this is the non-search state even when the
                                // all-days list is searching.
                                OutlinedButton(
                                    onClick = {
                                        onHideOngoingEventsClicked()
                                        scope.launch { lazyListState.scrollToItem(0) }
                                    },
                                    border = BorderStroke(1.dp, Color.LightGray)
                                ) {
                                    Text(
                                        text = if (isHideOngoingEvents) "Show OnGoing" else "Hide OnGoing",
                                        style = MaterialTheme.typography.bodySmall,
                                        color = themeTextColor(isDarkMode)
                                    )
                                }
                            }
                        }
                        Spacer(modifier = Modifier.fillMaxWidth().height(headerSpacing))
                    }
                }
                // Groups by the festival date of each item's start time in the festival zone, so
                // an item belongs to the day it starts on even if it ends later.
                val grouped = additionalContent
                    .groupBy { item ->
                        item.scheduleStartTime.toLocalDateTime(festivalDay.zoneId)
                            .toFestivalDate(startOfDay)
                    }
                // groupBy keeps the order in which items arrive, so this sort is what puts the
                // days in calendar order.
                val sortedDates = grouped.keys.sortedBy { it.toEpochDays() }
                sortedDates.forEach { date ->
                    val dayItems = grouped[date]!!.filter {
                        val startTime = it.scheduleStartTime.toLocalDateTime(festivalDay.zoneId)
                        val endTime = it.scheduleEndTime.toLocalDateTime(festivalDay.zoneId)
                        // Half-open interval: an item from 14:00 to 15:00 counts as running at
                        // 14:00 and 14:59 but not at 15:00.
                        val isOngoing = currentTime >= startTime.toInstant(festivalDay.zoneId) &&
                                currentTime < endTime.toInstant(festivalDay.zoneId)
                        if (isOngoing) isOngoingEvents = true
                        !(isHideOngoingEvents && isOngoing)
                    }
                    // A day whose items were all hidden as ongoing gets no header, and its items
                    // call below adds nothing.
                    if (dayItems.isNotEmpty()) {
                        // Unkeyed, unlike the rows, and its onClick is empty in all-days mode.
                        item {
                            ActivitiesSectionHeader(
                                festivalDate = date,
                                selectedDate = festivalDate,
                                isDarkMode = isDarkMode,
                                onClick = {

                                },
                                isShowingAllDays = true
                            )
                        }
                    }
                    // LazyColumn requires keys that are unique across the whole list, so one
                    // contentId appearing on two days would throw.
                    items(dayItems, key = { item -> item.contentId }) {
                        MoreActivityRow(
                            isShowingAllDays = true,
                            isSearching = isSearching,
                            isDarkMode = isDarkMode,
                            themeColor = it.themeColor,
                            startOfDay = startOfDay,
                            currentTime = currentTime,
                            timeFormat = timeFormat,
                            onClick = onClick,
                            additionalContent = it
                        )
                    }
                }
            } else {
                // Single day — filter to selected day, no grouping needed
                if (!isSearching) {
                    // Keyed by the selected day, so a day change yields a new header item instead
                    // of reusing the old one.
                    item(key = "header_${selectedDay}") {
                        Column {
                            Spacer(modifier = Modifier.fillMaxWidth().height(headerSpacing))
                            Row(
                                modifier = Modifier.fillMaxWidth().padding(horizontal = defaultMargin),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = selectedDayName.uppercase(),
                                    style = MaterialTheme.typography.headlineSmall,
                                    color = themeTextColor(isDarkMode)
                                )
                                // Same rule as the all-days header, but here isOngoingEvents
                                // reflects only the selected day's items, because the day filter
                                // runs first.
                                if (isOngoingEvents && (!didTapOngoingOnce || isHideOngoingEvents)) {
                                    OutlinedButton(
                                        onClick = {
                                            onHideOngoingEventsClicked()
                                            scope.launch { lazyListState.scrollToItem(0) }
                                        },
                                        border = BorderStroke(1.dp, Color.LightGray)
                                    ) {
                                        Text(
                                            text = if (isHideOngoingEvents) "Show OnGoing" else "Hide OnGoing",
                                            style = MaterialTheme.typography.bodySmall,
                                            color = themeTextColor(isDarkMode)
                                        )
                                    }
                                }
                            }
                            Spacer(modifier = Modifier.fillMaxWidth().height(headerSpacing))
                        }
                    }
                }
                items(
                    items = additionalContent
                        .filter {
                            // Keeps only items whose start falls on the selected festival date.
                            it.scheduleStartTime.toLocalDateTime(festivalDay.zoneId).toFestivalDate(startOfDay) ==
                                    festivalDate
                        }
                        .filter {
                            // Same half-open running check as the all-days path, also setting
                            // isOngoingEvents for the header.
                            val startTime = it.scheduleStartTime.toLocalDateTime(festivalDay.zoneId)
                            val endTime = it.scheduleEndTime.toLocalDateTime(festivalDay.zoneId)
                            val isOngoing = currentTime >= startTime.toInstant(festivalDay.zoneId) &&
                                    currentTime < endTime.toInstant(festivalDay.zoneId)
                            if (isOngoing) isOngoingEvents = true
                            !(isHideOngoingEvents && isOngoing)
                        },
                    key = { it.contentId!! }
                ) {
                    // Gets the same currentTime reading the filters used, with isShowingAllDays
                    // false.
                    MoreActivityRow(
                        isShowingAllDays = false,
                        isSearching = isSearching,
                        isDarkMode = isDarkMode,
                        themeColor = it.themeColor,
                        startOfDay = startOfDay,
                        currentTime = currentTime,
                        timeFormat = timeFormat,
                        onClick = onClick,
                        additionalContent = it
                    )
                }
            }
        })
}

