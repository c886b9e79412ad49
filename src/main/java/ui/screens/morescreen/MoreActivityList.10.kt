/*
 * Renders one page of the activity pager by choosing which scheduled items it shows and passing
 * them to the shared list content. Item taps are routed through a coroutine that handles analytics
 * logging and the detail callback.
 */
package ui.screens.morescreen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import common.analytics.AnalyticsLogger
import data.account.model.AdditionalContentType
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import ui.screens.FestivalDay

// Pager page content: page 0 shows all items, every later page shows the items that
// overlap its 30-minute window starting at the selected day.
@Composable
private fun PagerScope.MoreActivityPage(
    page: Int,
    selectedDay: LocalDateTime,
    contentWithInstants: List<Pair<AdditionalContentType.ScheduledItem, Pair<Instant, Instant>>>,
    festivalDay: FestivalDay,
    selectedDayName: String,
    listStates: Map<Int, LazyListState>,
    activitySearchLazyListState: LazyListState,
    isShowingAllDays: Boolean,
    isSearching: Boolean,
    isDarkMode: Boolean,
    isHideOngoingEvents: Boolean,
    didTapOngoingOnce: Boolean,
    onHideOngoingEventsClicked: () -> Unit,
    scope: CoroutineScope,
    analyticsLogger: AnalyticsLogger,
    onIsShowingActivityDetail: (AdditionalContentType.ScheduledItem?) -> Unit,
    additionalContent: List<AdditionalContentType.ScheduledItem>,
    selectedDayInstant: Instant,
) {
    val filteredContent = remember(page, selectedDay, contentWithInstants) {
        if (page == 0) {
            additionalContent
        } else {
            // Pages from 1 on map to consecutive 30-minute slices, so page 1 starts at
            // selectedDayInstant and page 3 covers +60 to +90 minutes.
            val windowStart = selectedDayInstant + (30L * (page - 1)).toDuration(DurationUnit.MINUTES)
            val windowEnd = windowStart + 30.toDuration(DurationUnit.MINUTES)
            // The overlap test is strict on both ends. An item ending exactly at windowStart or
            // starting exactly at windowEnd is left out, while one spanning the whole window is
            // kept.
            contentWithInstants
                .filter { (_, times) -> times.first < windowEnd && times.second > windowStart }
                .map { it.first }
        }
    }
    // Remembering the lambda keeps the same click handler across recompositions until one of its
    // three inputs changes.
    val onItemClick = remember(scope, analyticsLogger, onIsShowingActivityDetail) {
        { item: AdditionalContentType.ScheduledItem ->
            onScheduledItemClick(scope, analyticsLogger, onIsShowingActivityDetail, item)
        }
    }
    // getValue throws if listStates has no entry for this page, so the map must hold a state for
    // every page index.
    MoreActivityListContent(
        festivalDay,
        selectedDay,
        selectedDayName,
        listStates.getValue(page),
        activitySearchLazyListState,
        isShowingAllDays,
        isSearching,
        filteredContent,
        isDarkMode,
        festivalDay.timeFormat,
        isHideOngoingEvents,
        didTapOngoingOnce,
        onHideOngoingEventsClicked,
        onItemClick,
    )
}

private fun onScheduledItemClick(
    scope: CoroutineScope,
    analyticsLogger: AnalyticsLogger,
    onIsShowingActivityDetail: (AdditionalContentType.ScheduledItem?) -> Unit,
    item: AdditionalContentType.ScheduledItem,
) {
    // The work runs in a coroutine on the caller's scope, so it does not run once that scope is
    // cancelled.
    scope.launch {
        logScheduledItemSelected(analyticsLogger, item, onIsShowingActivityDetail)
    }
}
