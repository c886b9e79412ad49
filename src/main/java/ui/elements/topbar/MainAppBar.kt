/*
 * Builds the main top bar by connecting a search-capable date app bar to the home view model.
 * Search results are collected from the view model's flow into Compose state and passed down.
 * Text, day and selection events are sent back to the view model. The caller owns the shared
 * isSearching state; this function reads it and writes it only when the reported search state
 * differs. Drawer clicks either hide the notification toolbar or launch a drawer toggle coroutine.
 */
package ui.elements.topbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import di.MultiLogger
import kotlinx.coroutines.launch
import models.DisplayPerformance
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.koin.compose.koinInject
import ui.screens.FestivalDay
import ui.screens.home.HomeViewModel
import unnamed.AppScreens

@ExperimentalResourceApi
@Composable
fun MainTopBar(
    viewModel: HomeViewModel,
    hardwareKeyboardModifier: Modifier,
    scaffoldState: ScaffoldState,
    currentScreen: AppScreens,
    festivalDay: FestivalDay,
    isSearching: MutableState<Boolean>,
    isButtonsEnabled: Boolean,
    navigationIcon: ImageVector,
    actions: @Composable RowScope.() -> Unit
) {
    val scope = rememberCoroutineScope()
    // The logger comes from Koin rather than a parameter, so callers don't supply it.
    val logger: MultiLogger = koinInject()

    val searchResultsStateFlow = viewModel.searchResultsStateFlow
    // The list starts empty until the flow first emits. Collection pauses while the lifecycle is
    // below STARTED.
    val matchingPerf by searchResultsStateFlow.collectAsStateWithLifecycle(emptyList())

    // Keyed on the flag, so the effect restarts only when the value changes. A recomposition with
    // the same value does not call logSearchOpened again, and turning search off calls nothing.
    LaunchedEffect(isSearching.value) {
        if (isSearching.value) {
            viewModel.logSearchOpened()
        }
    }

    SearchableDateAppBar(
        hardwareKeyboardModifier = hardwareKeyboardModifier,
        currentScreen = currentScreen,
        festivalDay = festivalDay,
        isSearching = isSearching.value,
        isButtonsEnabled = isButtonsEnabled,
        searchResultList = matchingPerf,
        navigationIcon = navigationIcon,
        searchStateChanged = { searchState ->
            if (isSearching.value != searchState) {
                // The guard skips redundant writes and log lines when the bar reports the state it
                // already has.
                logger.i("Searching: $searchState (searchStateChanged)")
                isSearching.value = searchState
            }
        },
        searchTextChanged = { s -> viewModel.searchTextChanged(s) },
        dayChanged = viewModel::dayChanged,
        allArtistsChosen = viewModel::dayChangedToAllArtists,
        onSingleSearchResultDone = { displayPerformance: DisplayPerformance ->
            viewModel.searchResultSelected(
                festivalDay,
                displayPerformance,
                currentScreen,
            )
        },
        drawerClicked = {
            // Close the notification message first; otherwise open the drawer
            if (festivalDay.isShowNotificationMessageToolbar) {
                // This click only hides the message; a later click reaches the drawer branch.
                viewModel.hideNotificationMessageToolbar()
            } else {
                // The view model hears of it first (the menu button stops turning); opening the
                // drawer suspends, so it runs in the composition's scope, which is cancelled if this
                // bar leaves the composition.
                scope.launch {
                    mainTopBarDrawerToggle(viewModel, scaffoldState)
                }
            }
        },
        onForceDayOpen = {
            viewModel.resetForcedDayOpen()
        },
        actions = actions
    )
}
