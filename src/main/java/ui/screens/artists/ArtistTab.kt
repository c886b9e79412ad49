/*
 * Registers the artist list as a home tab tied to the ArtistList bottom-navigation screen. Its
 * Content draws ArtistListScreen, passing through the view model, selected festival day and action
 * callback unchanged.
 */
package ui.screens.artists

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.screens.FestivalDay
import ui.screens.home.FestivalAction
import ui.screens.home.HomeTab
import ui.screens.home.HomeViewModel
import unnamed.BottomNavigationScreens

object ArtistTab: HomeTab() {
    override val bottomScreen: BottomNavigationScreens = BottomNavigationScreens.ArtistList

    @Composable
    override fun BoxScope.Content(
        viewModel: HomeViewModel,
        festivalDay: FestivalDay,
        festivalAction: (FestivalAction) -> Unit
    ) {
        // The scroll position is remembered across recompositions but starts again whenever
        // Content leaves composition.
        val listState = rememberLazyListState()
        // NotEditing keeps this tab in browsing mode; no editing variant is passed from here.
        ArtistListScreen(
            homeViewModel = viewModel,
            listState = listState,
            editMode = EditMode.NotEditing,
            modifier = Modifier,
            festivalDay = festivalDay,
            festivalAction = festivalAction
        )
    }
}
