/*
 * Draws the header and filter area of the more-activity screen from state holders owned by the
 * caller. One condition, searching with no activity detail open, decides whether a search view or
 * a regular top app bar is shown, and also whether the filter panel below is visible. The search
 * view writes the typed query and the closing of search straight back into those holders. The app
 * bar hands its title, navigation icon and actions to separate composables, passing the same
 * holders along.
 */
package ui.screens.morescreen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.material.CheckboxColors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.SoftwareKeyboardController
import cafe.adriel.voyager.navigator.Navigator
import common.getUiColor
import common.states.FestivalActiveState
import data.account.model.AdditionalContentType
import di.OSPlatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.more_activity_search_hint
import ui.elements.topbar.SearchView
import ui.screens.FestivalDay

/**
 * Every parameter is either read-only input or a shared MutableState that the children may read
 * and write. The caller keeps the state, so this composable holds none of its own.
 */
@Composable
private fun moreActivityScreenContent(
    isActivitySearching: MutableState<Boolean>,
    activityDetailToShow: MutableState<MoreActivity?>,
    festivalDay: FestivalDay,
    moreActivityActiveState: FestivalActiveState,
    nowEvents: MutableSharedFlow<MoreActivity?>,
    isNameChecked: MutableState<Boolean>,
    isLocationChecked: MutableState<Boolean>,
    isDescriptionChecked: MutableState<Boolean>,
    activityDayList: State<List<MoreActivity>>,
    selectedActivityDay: MutableState<MoreActivity?>,
    activitySearchQuery : MutableState<String>,
    keyboardController: SoftwareKeyboardController?,
    osPlatform: OSPlatform,
    additionalContent: AdditionalContentType.AdditionalContentScheduled,
    navigator: Navigator,
    scope: CoroutineScope,
    checkBoxColors: CheckboxColors
){
    Column {

        // The search bar takes the place of the top bar while searching the list
        if (isActivitySearching.value && activityDetailToShow.value == null) {
            // Opening an activity detail while searching switches back to the app bar without
            // resetting isActivitySearching. Closing the detail therefore brings the search view
            // back.
            Column {
                // The callbacks are wrapped in remember so recomposition reuses the same lambda
                // instances. Only the keyboard callback is keyed, on keyboardController, so a new
                // controller yields a lambda that hides the current keyboard. No search results
                // are passed in.
                SearchView(
                    osPlatform = osPlatform,
                    searchText = activitySearchQuery.value,
                    isDarkMode = festivalDay.isDarkMode(),
                    searchResults = listOf(),
                    toolbarColor = festivalDay.activeThemeColor,
                    onQueryChanged = remember { { query: String -> activitySearchQuery.value = query } },
                    hint = Res.string.more_activity_search_hint,
                    onSearchClose = remember { { isActivitySearching.value = false } },
                    onKeyboardDismissed = remember(keyboardController) { { _: Unit -> keyboardController?.hide() } }
                )
            }
        }
        else{
            // The bar color is resolved from the festival day and the palette's toolbar
            // background, not from the festival theme color used by the search view.
            val toolbarColor = getUiColor(festivalDay,
                MaterialTheme.customColorsPalette.toolbarBackground)
            TopAppBar(
                title = {
                    topAppBarTitle(activityDetailToShow, additionalContent, festivalDay, activityDayList, selectedActivityDay)
                },
                navigationIcon = {
                    topAppBarNavigationIcon(navigator, activityDetailToShow, isActivitySearching)
                },
                actions = {
                    topAppBarActions(
                        moreActivityActiveState,
                        activityDetailToShow,
                        festivalDay,
                        scope,
                        nowEvents,
                        activityDayList, selectedActivityDay, isActivitySearching
                    )
                },
                backgroundColor = toolbarColor
            )
        }

        // The visibility test matches the one that picks the search view. The filter panel
        // therefore expands vertically as the search view appears and shrinks away when search
        // ends or a detail opens.
        AnimatedVisibility (
            visible = isActivitySearching.value && activityDetailToShow.value == null,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            // The three checkbox states for name, location and description are passed as holders
            // along with the checkbox colors.
            activityListContent(
                festivalDay, checkBoxColors, isNameChecked, isLocationChecked, isDescriptionChecked
            )
        }
    }
}
