/*
 * Defines the draft editor's artist-list tab. Content places the list screen inside
 * DraftTabWrapper. The wrapper's lambda is given the view models, the editor UI state, the action
 * callback and the festival day, but only homeViewModel, festivalDay and festivalAction are passed
 * on. The tab also declares its bottom navigation entry and its title and icon.
 */
package ui.screens.draftSchedule.explorer

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SortByAlpha
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import cafe.adriel.voyager.navigator.tab.TabOptions
import ui.screens.FestivalDay
import ui.screens.MyTab
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.EditorViewUiState
import ui.screens.grid.GridViewModel
import ui.screens.home.FestivalAction
import ui.screens.home.HomeViewModel
import unnamed.BottomNavigationScreens

object DraftArtistListTab : MyTab {
    @Composable
    override fun Content() {
        // The list state is remembered here and passed into the wrapper's content, so the list
        // keeps its scroll position when that content recomposes.
        val listState = rememberLazyListState()

        BoxWithConstraints {
            // The BoxWithConstraints scope and the "Artist" label are handed to the wrapper;
            // draftViewModel, gridViewModel and editorViewUiState go unused.
            DraftTabWrapper(this, "Artist") { homeViewModel: HomeViewModel, draftViewModel: DraftViewModel, gridViewModel: GridViewModel, editorViewUiState: EditorViewUiState, festivalAction: (FestivalAction) -> Unit, festivalDay: FestivalDay ->
                DraftArtistListScreen(
                    homeViewModel = homeViewModel,
                    festivalDay = festivalDay,
                    listState = listState,
                    festivalAction = festivalAction
                )
            }


        }
    }

    /**
     * Ties this tab to the ArtistList entry of the bottom navigation.
     */
    override val bottomScreen: BottomNavigationScreens
        get() = BottomNavigationScreens.ArtistList

    override val options: TabOptions
        /**
         * The getter must be composable because rememberVectorPainter can only run inside
         * composition.
         */
        @Composable
        get() {
            val icon = rememberVectorPainter(Icons.Filled.SortByAlpha)
            return TabOptions(
                index = 0u,
                title = "Artist",
                icon = icon
            )
        }

}
