/*
 * Builds the state for the activity timetable and hands it, with the caller's values, to an inner
 * MoreActivityScreenContent overload laid out inside MeasureViewSize. It creates a pager fixed at
 * 49 pages, one remembered list state per page index, a time list state and a shared size holder,
 * and pairs each scheduled item with its start and end as UTC instants. Two effects start once on
 * entry: one jumps the pager to the page findNowPosition picks for the current time, the other
 * advances the pager when nowTrigger emits the current page index.
 */
package ui.screens.morescreen

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import common.TimeProvider
import common.analytics.AnalyticsLogger
import common.states.FestivalActiveState
import data.account.model.AdditionalContentType
import extensions.toInstantUTC
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import ui.screens.FestivalDay
import ui.screens.time.MeasureViewSize

// Sets up the pager, the list states and the effects that scroll to the current
// time and follow the now trigger, then lays out the content through a measured view.
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MoreActivityScreenContent(
    festivalActiveState: FestivalActiveState,
    activityDayList: List<LocalDateTime>,
    isShowingAllDays: Boolean,
    isSearching: Boolean,
    isAllBoxesUnchecked: Boolean,
    activityDetailToShow: AdditionalContentType.ScheduledItem?,
    activitySearchLazyListState: LazyListState,
    festivalDay: FestivalDay,
    selectedDay: LocalDateTime?,
    selectedDayName: String,
    additionalContent: List<AdditionalContentType.ScheduledItem>,
    isDarkMode: Boolean,
    isHideOngoingEvents: Boolean,
    analyticsLogger: AnalyticsLogger,
    didTapOngoingOnce: Boolean,
    nowTrigger: MutableSharedFlow<Int>,
    onHideOngoingEventsClicked: () -> Unit,
    onIsShowingActivityDetail: (AdditionalContentType.ScheduledItem?) -> Unit,
) {
    val density = LocalDensity.current.density
    val scope = rememberCoroutineScope()

    // The fixed count of 49 matches the keys 0..48 of contentPagerList, so changing one needs the
    // other changed too.
    val pagerState = rememberPagerState(
        pageCount = {
            49
        }
    )

    val timeListState = rememberLazyListState()
    // Starts at 0 and is passed down as a MutableState, so the inner content shares this value
    // across recompositions.
    val size = remember { mutableStateOf(0) }
    val selectedDayInstant = selectedDay?.toInstantUTC()
    // Keyed on additionalContent, so the instant conversion reruns only when a different list
    // arrives.
    val mappedAdditionalContent = remember(additionalContent) {
        additionalContent.map {
            it to Pair(it.startTime.toInstantUTC(), it.endTime.toInstantUTC())
        }
    }

    // scroll to now if open activities
    LaunchedEffect(key1 = Unit) {
        // Because the effect is keyed on Unit, this check runs once when the screen enters
        // composition, not on later state changes.
        if (festivalActiveState is FestivalActiveState.Active && festivalDay.isAutoJumpActivitiesOnOpen) {

            val nowPosition = findNowPosition(
                dateList = activityDayList,
                now = TimeProvider.getTime(festivalDay.zoneId),
                currentTimeZone = TimeZone.UTC
            )
            // The second value of the pair is the page index, so a result whose second value is 5
            // opens page 5; a null result falls back to page 0.
            pagerState.scrollToPage(nowPosition?.second?.toInt() ?: 0)
        }
    }

    // follow now
    LaunchedEffect(key1 = Unit) {
        // Collection suspends for as long as the screen is composed: an emission of 3 while on
        // page 3 scrolls to page 4, while on page 2 it does nothing.
        nowTrigger.collect {
            if (pagerState.currentPage == it) {
                pagerState.scrollToPage(it + 1)
            }
        }
    }

    // One list state per pager page
    val contentPagerList = (0..48).associateWith {
        // The calls to remember depend on their position, so they must run in the same order on
        // every composition for each page to keep its own scroll position.
        rememberLazyListState()
    }

    // The dpSize received here is passed on as viewDp.
    MeasureViewSize(
        {
            Box(modifier = Modifier.fillMaxSize())
        }
    ) { dpSize ->

        MoreActivityScreenContent(
            pagerState = pagerState,
            timeListState = timeListState,
            density = density,
            contentPagerList = contentPagerList,
            activityDetailToShow = activityDetailToShow,
            selectedDayInstant = selectedDayInstant,
            isSearching = isSearching,
            additionalContent = additionalContent,
            isAllBoxesUnchecked = isAllBoxesUnchecked,
            festivalDay = festivalDay,
            selectedDay = selectedDay,
            selectedDayName = selectedDayName,
            activitySearchLazyListState = activitySearchLazyListState,
            isShowingAllDays = isShowingAllDays,
            isDarkMode = isDarkMode,
            isHideOngoingEvents = isHideOngoingEvents,
            didTapOngoingOnce = didTapOngoingOnce,
            onHideOngoingEventsClicked = onHideOngoingEventsClicked,
            scope = scope,
            analyticsLogger = analyticsLogger,
            setIsShowingActivityDetail = onIsShowingActivityDetail,
            size = size,
            mappedAdditionalContent = mappedAdditionalContent,
            viewDp = dpSize,
        )
    }
}
