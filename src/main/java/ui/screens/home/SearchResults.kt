/*
 * Shows the view model's search results as an overlay list on the home screen. A full-size box
 * behind the list catches taps outside it, which clear focus, reset the search text and close
 * search. Tapping a row sends the performance, the festival day and the current screen to the view
 * model, then closes search. Nothing is drawn unless there are results or a search is active.
 */
package ui.screens.home

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evdevio.ui.screens.ArtistList
import models.customColorsPalette
import ui.screens.FestivalDay
import ui.theme.defaultMargin
import unnamed.AppScreens
import unnamed.ArtistListType

@ExperimentalComposeUiApi
@Composable
fun SearchResults(
    modifier: Modifier = Modifier,
    viewModel: HomeViewModel,
    currentScreen: AppScreens,
    festivalDay: FestivalDay,
    isSearching: Boolean,
    searchClosed: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    // Collected with the lifecycle, so each new list emitted by the view model recomposes the
    // overlay.
    val searchResults by viewModel.searchResultsStateFlow.collectAsStateWithLifecycle()

    // While searching with no results, the box is still drawn, so outside taps keep being caught.
    if (searchResults.isEmpty() && !isSearching) return

    // The zIndex of 2 draws the overlay above sibling content, and the 100dp bottom padding leaves
    // that strip uncovered and clickable.
    Box(
        modifier = modifier
            .padding(bottom = 100.dp)
            .fillMaxSize()
            .zIndex(2f)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Focus is cleared first so the keyboard closes before the search state is reset
                // and the caller is told.
                focusManager.clearFocus()
                viewModel.searchTextChanged("")
                searchClosed()
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The list is inset 48dp at the start and shifted up by defaultMargin; it gets a border
        // only in dark mode.
        ArtistList(
            modifier = Modifier
                .zIndex(5f)
                .padding(start = 48.dp, end = 16.dp)
                .offset(
                    y = -defaultMargin
                )
                .then(
                    if (festivalDay.isDarkMode)
                        Modifier.border(1.dp, MaterialTheme.customColorsPalette.settingsDividerColor)
                    else
                        Modifier
                ),
            heightModifier = Modifier.wrapContentHeight(),
            isSearchedScreen = false,
            artistListType = ArtistListType.Search,
            backgroundColor = MaterialTheme.customColorsPalette.searchResultBackground,
            performanceList = searchResults,
            festivalDay = festivalDay,
            favoriteClicked = { viewModel.toggleFavoriteState(it) },
            favoriteLongClicked = viewModel::favoriteLongClicked,
            rowClicked = { performance ->
                focusManager.clearFocus()
                viewModel.searchResultSelected(
                    festivalDay = festivalDay,
                    selectedResult = performance,
                    currentScreen = currentScreen
                )
                searchClosed()
            }
        )
    }
}
