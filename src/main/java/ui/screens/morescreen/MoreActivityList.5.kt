/*
 * Shows a search bar above a row of day tabs for the dates of a festival day. The day list is
 * derived from the start and end dates. The search query and the selected tab index are kept in
 * saveable state, so they survive recreation. ActivitySearchBar and ActivityDayTabs receive this
 * state, and their callbacks write changes back into it.
 */
package ui.screens.morescreen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.koin.getNavigatorScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import common.analytics.AnalyticsLogger
import di.ContentSource
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.atTime
import kotlinx.datetime.plus
import org.koin.compose.koinInject
import ui.screens.FestivalDay
import ui.screens.home.HomeViewModel
import ui.screens.initialLoading.LoadFestivalUiState

/**
 * Searchable list of activities for the days of the given [festivalDay].
 */
@Suppress("AssignedValueIsNeverRead")
@Composable
fun MoreActivityScreenContent(
    index: Int,
    screenName: String,
    festivalDay: FestivalDay,
    analyticsLogger: AnalyticsLogger
) {
    // Which fields the search query is matched against
    var isNameChecked by remember { mutableStateOf(true) }
    var isLocationChecked by remember { mutableStateOf(true) }
    var isDescriptionChecked by remember { mutableStateOf(true) }

    // The start and end dates are the remember keys below, so new dates rebuild the day list.
    val startDate = festivalDay.startDate
    val endDate = festivalDay.endDate

    // Every day from the start date up to and including the end date
    val activityDayList by remember(startDate, endDate) {
        derivedStateOf {
            // The sequence is endless, and takeWhile bounds it. For a range of June 1 to June 3,
            // the list holds midnight on June 1, 2 and 3. If the end date is before the start
            // date, the list is empty.
            generateSequence(startDate) { it.plus(1, DateTimeUnit.DAY) }
                .takeWhile { it <= endDate }
                .map { it.atTime(0, 0) }
                .toList()
        }
    }

    // Track selected date to show details
    var selectedActivityDay by rememberSaveable { mutableStateOf(0) }

    // The query is held as a State object and read through value.
    val activitySearchQuery = rememberSaveable { mutableStateOf("") }
    // The controller can be null, so onSearch hides the keyboard through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    Scaffold { padding ->
        LazyColumn(modifier = Modifier.padding(padding)) {
            item {
                ActivitySearchBar(
                    query = activitySearchQuery.value,
                    onQueryChange = { activitySearchQuery.value = it },
                    onSearch = { keyboardController?.hide() },
                )
            }
            item {
                // The selected day is an index into the day list and starts at 0.
                ActivityDayTabs(
                    days = activityDayList,
                    selectedDay = selectedActivityDay,
                    onDaySelected = { selectedActivityDay = it },
                )
            }
        }
    }
}
