/*
 * Composes the "more" activity screen from state that its caller hoists and passes in, holding no
 * state of its own except a remembered button height. A one-time effect receives the pager, the
 * selected page, the time column list state, that height, the screen size, the density and the
 * per-page list states. When a scheduled item is chosen, its detail is drawn above the rest and
 * the back gesture clears it. After that, a day with a known instant that is not being searched
 * gets a time column beside a horizontal pager, and every other case falls back to a no-results
 * view or a single list. Page changes and item taps go through scrollToPage and
 * activityDetailClicked, which get the shared scope, pager and callbacks.
 */
package ui.screens.morescreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import common.TimeProvider
import common.analytics.AnalyticsLogger
import data.account.model.AdditionalContentType
import extensions.toInstantUTC
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import models.customColorsPalette
import ui.elements.artist.PlayingState
import ui.screens.FestivalDay
import ui.screens.accountoverview.event.additionalcontent.model.ScheduledItemRowContent
import ui.theme.defaultMargin

// Lays out the activity screen content: the scheduled item detail, and then either the day
// timeline with its pager, the empty search state or the plain list.
@Composable
private fun MoreActivityScreenContent(
    pagerState: PagerState,
    timeListState: LazyListState,
    density: Float,
    listStates: Map<Any?, LazyListState>,
    activityDetailToShow: AdditionalContentType.ScheduledItem?,
    selectedDayInstant: Instant?,
    isSearching: Boolean,
    additionalContent:  List<Pair<LocalDateTime, AdditionalContentType>>,
    isAllBoxesUnchecked : Boolean,
    festivalDay: FestivalDay,
    selectedDay: LocalDateTime,
    selectedDayName: String,
    activitySearchLazyListState : LazyListState,
    isShowingAllDays : Boolean,
    isDarkMode: Boolean,
    isHideOngoingEvents: Boolean,
    didTapOngoingOnce: Boolean,
    onHideOngoingEventsClicked : () -> Unit,
    scope: CoroutineScope,
    analyticsLogger: AnalyticsLogger,
    onIsShowingActivityDetail: (AdditionalContentType.ScheduledItem?) -> Unit,
    selectedPage: MutableState<Int>,
    contentWithInstants:  List<Pair<LocalDateTime, Instant?>>,
    dpSize: DpSize
) {

    // Starts at 20 and is shared as one MutableState, so both the effect and TimeColumnActivities
    // read and can update the same value.
    val buttonHeight = remember { mutableStateOf(20) }

    // Keyed on Unit, so the effect starts once when this content enters composition and is not
    // restarted on recomposition; later parameter values are not seen by it.
    LaunchedEffect(Unit){
        MoreActivityScreenContentEffect(
            pagerState,
            selectedPage,
            timeListState,
            buttonHeight,
            dpSize,
            density,
            listStates
        )
    }
    // The detail is emitted in addition to the content below, because nothing returns early here.
    // The timeline or list is still composed after it.
    activityDetailToShow?.let {

        // Back is only intercepted while a detail is shown. Passing null lets the caller drop the
        // detail, and then this block leaves composition on the next pass.
        BackHandler {
            onIsShowingActivityDetail(null)
        }

        // True only for PlayingState.Playing: the current instant in the festival's zone is
        // checked against the item's start and end, both converted with toInstantUTC.
        val isPlaying = PlayingState.getPlayingState(
            TimeProvider.getNowInstant(festivalDay.zoneId),
            activityDetailToShow.startTime.toInstantUTC(),
            activityDetailToShow.endTime.toInstantUTC()
        ) is PlayingState.Playing

        Box(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(defaultMargin),
            contentAlignment = Alignment.TopStart
        ) {
            // Reads the first entry of festivalDay.yearData.dateList, and first() throws
            // NoSuchElementException if that list is empty.
            ScheduledItemRowContent(
                it,
                true,
                isSearching,
                festivalDay.yearData.dateList.first().time,
                isPlaying,
                false,
                festivalDay.timeFormat
            )
        }
    }
    // The timeline needs a non-null selected day instant and no search running. Row returns Unit,
    // so this let never yields null, and run below only executes when that condition fails.
    selectedDayInstant?.takeIf {!isSearching}?.let {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Page taps in the time column go through scrollToPage with the same selectedPage,
            // pagerState and listStates as the pager, which keeps both views on one page.
            TimeColumnActivities(
                festivalDay,
                timeListState,
                buttonHeight,
                selectedPage.value,
                true,
                onPageChange = { page -> scrollToPage(scope, selectedPage, pagerState, listStates, page) }
            )

            // A 1 dp vertical divider using the secondary text color at 10 percent alpha.
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(MaterialTheme.customColorsPalette.secondaryTextColor.copy(alpha = 0.1f))
            )

            // Inside pageContent the lambda parameter is named page, so the `it` passed below is
            // the outer non-null selectedDayInstant, and `this` is the PagerScope.
            HorizontalPager(
                pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(MaterialTheme.customColorsPalette.pagerBackgroundColor),
                key = {pageKey(selectedDayName, it)},
                pageContent = { page ->
                    PagerPageContent(
                        selectedDay,
                        contentWithInstants,
                        festivalDay,
                        selectedDayName,
                        listStates,
                        activitySearchLazyListState,
                        isShowingAllDays,
                        isSearching,
                        isDarkMode,
                        isHideOngoingEvents,
                        didTapOngoingOnce,
                        onHideOngoingEventsClicked,
                        scope,
                        analyticsLogger,
                        onIsShowingActivityDetail,
                        additionalContent,
                        it,
                        this,
                        page
                    )
                }
            )
        }
    } ?: run {
        when {
            // The empty-results view is chosen only when a search is running and additionalContent
            // is empty. An empty list outside a search still goes to the list branch.
            isSearching && additionalContent.isEmpty() -> {
                MoreActivityNoSearchResults(isAllBoxesUnchecked)
            }
            else -> {

                // The list gets a fresh rememberLazyListState at this call site, separate from
                // listStates. Taps go through activityDetailClicked, which gets the scope, the
                // logger and the detail callback.
                MoreActivityListContent(
                    festivalDay = festivalDay,
                    selectedDay = selectedDay,
                    selectedDayName = selectedDayName,
                    listState = rememberLazyListState(),
                    activitySearchLazyListState,
                    isShowingAllDays = isShowingAllDays,
                    isSearching = isSearching,
                    activityList = additionalContent,
                    isDarkMode = isDarkMode,
                    timeFormat = festivalDay.timeFormat,
                    isHideOngoingEvents,
                    didTapOngoingOnce,
                    onHideOngoingEventsClicked,
                    onActivityClicked = { activity ->
                        activityDetailClicked(scope, analyticsLogger, onIsShowingActivityDetail, activity)
                    }
                )
            }
        }
    }
}
