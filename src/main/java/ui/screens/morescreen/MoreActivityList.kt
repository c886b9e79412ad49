package ui.screens.morescreen

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.russhwolf.settings.Settings
import common.getUiColor
import common.TimeProvider
import common.analytics.AnalyticsLogger
import common.states.FestivalActiveState
import data.account.model.AdditionalContentType
import di.OSPlatform
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.plus
import models.customColorsPalette
import org.koin.compose.koinInject
import ui.screens.FestivalDay
import ui.screens.accountoverview.event.additionalcontent.model.toFestivalDate
import ui.screens.settings.getStatusNavigationColorsModifier

@Composable
fun MoreActivityScreenContent(
    festivalDay: FestivalDay,
    analyticsLogger: AnalyticsLogger,
    additionalContent: AdditionalContentType.AdditionalContentScheduled,
    settings: Settings = koinInject()
) {
    val scope = rememberCoroutineScope()
    val navigator: Navigator = LocalNavigator.currentOrThrow

    // Search matches on name by default; location and description are opt-in.
    val isNameChecked = remember { mutableStateOf(true) }
    val isLocationChecked = remember { mutableStateOf(false) }
    val isDescriptionChecked = remember { mutableStateOf(false) }

    val isActivitySearching = remember { mutableStateOf(false) }
    val activitySearchQuery = remember { mutableStateOf("") }

    // Shared by the top bar and the content so that one can signal the other. A MutableSharedFlow
    // with no replay drops an emission when nothing is collecting it.
    val nowEvents =
        remember { MutableSharedFlow<Unit>() }
    val osPlatform = koinInject<OSPlatform>()
    val keyboardController = LocalSoftwareKeyboardController.current

    // Read from settings only once. A missing key counts as not tapped.
    val didTapOngoingOnce =
        remember { mutableStateOf(settings.getBoolean("didTapOngoingActivitiesKey", false)) }

    val checkBoxColors = CheckboxDefaults.colors(
        MaterialTheme.customColorsPalette.toolbarIconColors,
        MaterialTheme.customColorsPalette.toolbarIconColors,
        getUiColor(festivalDay, MaterialTheme.customColorsPalette.toolbarBackground),
    )

    // Throws if the year has no dates. The time of the first date is used as the start-of-day for
    // every festival date below.
    val startOfDay = festivalDay.yearData.dateList.first().time

    val activityDetailToShow = remember { mutableStateOf<AdditionalContentType.ScheduledItem?>(null) }
    // Every festival day covered by a scheduled item, at the festival's start-of-day time.
    val activityDayList = remember {
        derivedStateOf {
            additionalContent.scheduledItems
                .flatMap { scheduledItem ->
                    val startDate = scheduledItem.startTime.toFestivalDate(startOfDay)
                    val endDate = scheduledItem.endTime.toFestivalDate(startOfDay)

                    // Each item covers every date from its start to its end, both included. An
                    // item that ends before it starts adds no dates. Items spanning days 1–2 and
                    // 2–3 give days 1, 2 and 3, each once after distinct and in order after
                    // sorted.
                    generateSequence(startDate) { it.plus(DatePeriod(days = 1)) }
                        .takeWhile { it <= endDate }
                        .toList()
                }
                .map { localDate -> LocalDateTime(localDate, startOfDay) }
                .distinct()
                .sorted()
        }
    }

    // Recomputed on every recomposition from the current day list and time.
    val moreActivityActiveState =
        FestivalActiveState.getFestivalActiveState(
            activityDayList.value,
            festivalDay.zoneId,
            timeProvider = TimeProvider,
        )

    val selectedActivityDay =
        remember {
            // Picked once, on first composition: the current festival day while the festival is
            // Active, otherwise index 0. Because the remember has no keys, later changes in the
            // active state do not move the user's selection.
            mutableStateOf(
                when (moreActivityActiveState) {
                    is FestivalActiveState.Active -> {
                        moreActivityActiveState.dayOfFestival
                    }

                    else -> 0
                }
            )
        }

    // A new list state for each search query, so results start at the top.
    val activitySearchLazyListState =
        key(
            activitySearchQuery.value,
        ) {
            rememberLazyListState()
        }

    // Only consumes back while searching, so back leaves search first and otherwise falls through
    // to normal navigation.
    BackHandler(enabled = isActivitySearching.value) {
        isActivitySearching.value = false
    }

    Scaffold(
        modifier = getStatusNavigationColorsModifier(festivalDay = festivalDay),
        topBar = {
            moreActivityTopBar(
                isActivitySearching,
                activityDetailToShow,
                festivalDay,
                osPlatform,
                activitySearchQuery,
                keyboardController,
                additionalContent,
                activityDayList,
                selectedActivityDay,
                navigator,
                moreActivityActiveState,
                scope,
                nowEvents,
                checkBoxColors,
                isNameChecked,
                isLocationChecked,
                isDescriptionChecked,
            )
        },
        backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor,
        content = { contentPadding ->
            moreActivityContent(
                isActivitySearching,
                additionalContent,
                activityDetailToShow,
                festivalDay,
                didTapOngoingOnce,
                moreActivityActiveState,
                activitySearchLazyListState,
                analyticsLogger,
                nowEvents,
                scope,
                settings,
                activityDayList,
                selectedActivityDay,
                isNameChecked,
                isLocationChecked,
                isDescriptionChecked,
                activitySearchQuery,
                contentPadding,
            )
        }
    )
}
