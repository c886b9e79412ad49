/*
 * Filters a festival's scheduled items by the selected day and by a search query, then hands the
 * result and the screen state to MoreActivityScreenContent. When a search is active, the day
 * filter lets every item through; when it is not, the search filter lets every item through. The
 * composable builds remembered filter lambdas and passes callbacks that write back into the shared
 * MutableState objects, so changes trigger recomposition. The paging and detail helpers start
 * their work in a coroutine on the given scope and return at once.
 */
package ui.screens.morescreen

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.capitalize
import com.russhwolf.settings.Settings
import common.analytics.AnalyticsLogger
import common.states.FestivalActiveState
import data.account.model.AdditionalContentType
import extensions.plus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDateTime
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.more_activity_nothing_happening_null_error
import org.jetbrains.compose.resources.stringResource
import ui.screens.FestivalDay

// This file holds part of the top-level declarations of the More activity list screen:
// helpers that set and filter activity state, the activity list content, and the
// paging and detail callbacks. The members below are declared in other parts and used here:
//   private fun isNameChecked(state: MutableState<Boolean>): Boolean
//   private fun isLocationChecked(state: MutableState<Boolean>): Boolean
//   private fun isDescriptionChecked(state: MutableState<Boolean>): Boolean
//   private fun activityDayList(state: State<List<LocalDateTime>>): List<LocalDateTime>
//   private fun selectedActivityDay(state: MutableState<Int>): Int
//   private fun isHideOngoingEvents(state: MutableState<Boolean>): Boolean
//   MoreActivityScreenContent (by name only)

private fun setHideOngoingEvents(state: MutableState<Boolean>, value: Boolean) {
    // The ongoing-events toggle reads the current value and stores its negation through this
    // setter.
    state.value = value
}

/**
 * Returns true when the item's time range overlaps the selected day, taken as the window from that
 * day's start to the value plus(24, HOUR) gives.
 */
private fun isWithinSelectedDay(
    isActivitySearchingState: MutableState<Boolean>,
    selectedActivityDayState: MutableState<Int>,
    activityDayListState: State<List<kotlinx.datetime.LocalDateTime>>,
    item: AdditionalContentType.ScheduledItem
): Boolean {
    // While searching, the day filter is skipped so the search covers items on every day.
    if (isActivitySearchingState.value) {
        return true
    }

    val selectedDayIndex = selectedActivityDay(selectedActivityDayState)
    // Index -1 means no day is selected and nothing is happening, so no day filter is applied and
    // the list lookup below cannot get a negative index.
    if (selectedDayIndex == -1) {
        return true
    }

    // Any other index must be inside activityDayList, or the lookup throws.
    val itemDayStartDateTime = activityDayList(activityDayListState)[selectedDayIndex]
    val itemDayEndDateTime = itemDayStartDateTime.plus(24, DateTimeUnit.HOUR)

    // Both bounds are strict. For a day starting at 00:00, an item from 23:00 to 01:00 the next
    // day overlaps and is kept. An item that ends exactly at 00:00 is dropped.
    return (item.startTime < itemDayEndDateTime && item.endTime > itemDayStartDateTime)
}

/**
 * Returns true when the query appears, ignoring case, in any of the fields whose checkbox is on.
 */
private fun matchesSearch(
    isActivitySearchingState: MutableState<Boolean>,
    activitySearchQueryState: MutableState<String>,
    isNameCheckedState: MutableState<Boolean>,
    isLocationCheckedState: MutableState<Boolean>,
    isDescriptionCheckedState: MutableState<Boolean>,
    item: AdditionalContentType.ScheduledItem
): Boolean {
    // Not searching means no search filter.
    if (!isActivitySearchingState.value) {
        return true
    }

    // The query and each field are both lowercased, so "Stage" matches a title of "Main stage".
    val searchQuery = activitySearchQueryState.value.lowercase()

    // The list holds only the checked fields; with none checked it is empty.
    return buildList {
        if (isNameChecked(isNameCheckedState)) {
            add(item.title)
        }
        if (isLocationChecked(isLocationCheckedState)) {
            add(item.location)
        }
        if (isDescriptionChecked(isDescriptionCheckedState)) {
            add(item.description)
        }
    }.run {
        // An empty query matches every item, even with no field checked. A non-empty query with no
        // field checked matches nothing, because any on an empty list is false.
        if (searchQuery.isEmpty()) {
            true
        } else {
            this.any { it.lowercase().contains(searchQuery) }
        }
    }
}

private fun showActivityDetail(
    activityDetailToShowState: MutableState<AdditionalContentType.ScheduledItem?>,
    item: AdditionalContentType.ScheduledItem
) {
    activityDetailToShowState.value = item
}

/**
 * Reads the current state values, filters the items and passes the results plus callbacks to
 * MoreActivityScreenContent.
 */
@Composable
private fun activityListContent(
    isActivitySearchingState: MutableState<Boolean>,
    additionalContent: AdditionalContentType.AdditionalContentScheduled,
    activityDetailToShowState: MutableState<AdditionalContentType.ScheduledItem?>,
    festivalDay: ui.screens.FestivalDay,
    didTapOngoingOnceState: MutableState<Boolean>,
    moreActivityActiveState: common.states.FestivalActiveState,
    activitySearchLazyListState: LazyListState,
    analyticsLogger: common.analytics.AnalyticsLogger,
    nowEvents: MutableSharedFlow<*>,
    scope: CoroutineScope,
    settings: com.russhwolf.settings.Settings,
    activityDayListState: State<List<kotlinx.datetime.LocalDateTime>>,
    selectedActivityDayState: MutableState<Int>,
    isNameCheckedState: MutableState<Boolean>,
    isLocationCheckedState: MutableState<Boolean>,
    isDescriptionCheckedState: MutableState<Boolean>,
    activitySearchQueryState: MutableState<String>,
    paddingValues: PaddingValues
) {
    // Kept only while this composable stays in composition; it is not read from or written to
    // settings.
    val hideOngoingEventsState = remember { mutableStateOf(false) }
    val activityDayListValue = activityDayList(activityDayListState)
    val selectedDayIndex = selectedActivityDay(selectedActivityDayState)
    // The -1 sentinel from the selected day state becomes the nothing-happening flag.
    val isNothingHappeningTodayValue = selectedDayIndex == -1
    val isActivitySearchingValue = isActivitySearchingState.value
    // True when at least one search field is checked; passed on as showEmptySearchState.
    val isAnySearchFieldCheckedValue = isNameChecked(isNameCheckedState) ||
            isLocationChecked(isLocationCheckedState) ||
            isDescriptionChecked(isDescriptionCheckedState)
    // getOrNull turns the -1 sentinel into null instead of throwing.
    val activityDayValue = activityDayListValue.getOrNull(selectedDayIndex)
    // For example, a FRIDAY dayOfWeek becomes "friday" and then "Friday". A null day falls back to
    // the string resource below.
    val activityDayName = activityDayValue?.dayOfWeek?.toString()?.lowercase()
        ?.capitalize(androidx.compose.ui.text.intl.Locale.current)
    val activityDayTitleValue = activityDayName ?: stringResource(
        Res.string.more_activity_nothing_happening_null_error
    )
    // A sequence, so neither filter runs until toList is called when the items are passed on.
    val allItems = additionalContent.scheduledItems.asSequence()
    // Remembered without keys. The lambda reads the state objects when it is called, so it still
    // sees current values on later recompositions.
    val withinSelectedDay = remember {
        { item: AdditionalContentType.ScheduledItem ->
            isWithinSelectedDay(
                isActivitySearchingState = isActivitySearchingState,
                selectedActivityDayState = selectedActivityDayState,
                activityDayListState = activityDayListState,
                item = item,
            )
        }
    }
    val filteredItems = allItems.filter(withinSelectedDay)
    val matchesSearchValue = remember {
        { item: AdditionalContentType.ScheduledItem ->
            matchesSearch(
                isActivitySearchingState = isActivitySearchingState,
                activitySearchQueryState = activitySearchQueryState,
                isNameCheckedState = isNameCheckedState,
                isLocationCheckedState = isLocationCheckedState,
                isDescriptionCheckedState = isDescriptionCheckedState,
                item = item,
            )
        }
    }

    MoreActivityScreenContent(
        activeState = moreActivityActiveState,
        activityDayList = activityDayListValue,
        isNothingHappeningToday = isNothingHappeningTodayValue,
        isActivitySearching = isActivitySearchingValue,
        showEmptySearchState = isAnySearchFieldCheckedValue,
        activityDetailToShow = activityDetailToShowState.value,
        activitySearchLazyListState = activitySearchLazyListState,
        festivalDay = festivalDay,
        activityDayValue = activityDayValue,
        activityDayTitle = activityDayTitleValue,
        items = filteredItems.filter(matchesSearchValue).toList(),
        isDarkMode = festivalDay.isDarkMode,
        isHideOngoingEvents = isHideOngoingEvents(hideOngoingEventsState),
        analyticsLogger = analyticsLogger,
        didTapOngoingOnce = didTapOngoingOnceState.value,
        nowEvents = nowEvents,
        onHideOngoingEventsChange = remember(scope, settings) {
            {
                // Only the first tap persists the flag. After that, didTapOngoingOnceState is true
                // and this branch is skipped.
                if (!didTapOngoingOnceState.value) {
                    scope.launch {
                        // The in-memory flag is set inside the coroutine after this edit block.
                        settings.edit {
                            RxSettings.setDidTapOngoingOnce(true)
                        }
                        didTapOngoingOnceState.value = true
                    }
                }
                // Toggling happens on every tap, whether or not the flag above was already set.
                setHideOngoingEvents(
                    hideOngoingEventsState,
                    !isHideOngoingEvents(hideOngoingEventsState)
                )
            }
        },
        onActivityClick = remember {
            { item ->
                showActivityDetail(activityDetailToShowState, item)
            }
        },
    )
}

/**
 * Starts scrollToPage in the scope and returns before the scroll finishes.
 */
private fun scrollToPageAndRecord(
    scope: CoroutineScope,
    selectedPage: MutableState<Int>,
    pagerState: PagerState,
    listStates: Map<Int, LazyListState>,
    page: Int,
) {
    scope.launch {
        scrollToPage(
            selectedPage = selectedPage,
            page = page,
            pagerState = pagerState,
            listStates = listStates,
        )
    }
}

/**
 * Builds a key from the day name and page index, for example "Friday" and 2 give "Friday_2".
 */
private fun selectedDayKey(selectedDayName: String, page: Int): String = "${selectedDayName}_${page}"

/**
 * Starts logActivityDetailOpen in a coroutine, passing along the callback that shows the detail.
 */
private fun openActivityDetail(
    scope: CoroutineScope,
    analyticsLogger: common.analytics.AnalyticsLogger,
    onIsShowingActivityDetail: (AdditionalContentType.ScheduledItem) -> Unit,
    item: AdditionalContentType.ScheduledItem,
) {
    scope.launch {
        logActivityDetailOpen(
            analyticsLogger = analyticsLogger,
            item = item,
            onIsShowingActivityDetail = onIsShowingActivityDetail,
        )
    }
}
