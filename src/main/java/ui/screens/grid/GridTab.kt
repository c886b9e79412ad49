/*
 * Supplies the grid tab of the home screen. Its content builds a grid view model from the current
 * density, scoped to the navigator. It then shows the single-pane, non-editing grid screen with
 * the home model, festival day and action callback.
 */
package ui.screens.grid

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import cafe.adriel.voyager.koin.getNavigatorScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import org.koin.core.parameter.parametersOf
import ui.screens.FestivalDay
import ui.screens.artists.EditMode
import ui.screens.home.FestivalAction
import ui.screens.home.HomeTab
import ui.screens.home.HomeViewModel
import unnamed.BottomNavigationScreens

object GridTab : HomeTab() {
    override val bottomScreen: BottomNavigationScreens = BottomNavigationScreens.Grid
    @Composable
    override fun BoxScope.Content(viewModel: HomeViewModel, festivalDay: FestivalDay, festivalAction: (FestivalAction) -> Unit) {
        val navigator = LocalNavigator.currentOrThrow
        val density = LocalDensity.current.density
        // Navigator scoping hands every screen on this navigator the same model, so the density
        // parameter counts only when that model is first created.
        val gridViewModel = navigator.getNavigatorScreenModel<GridViewModel>(parameters = { parametersOf(density) })
        GridScreen(
            isMultiPane = false,
            editMode = EditMode.NotEditing,
            viewModel = viewModel,
            gridViewModel = gridViewModel,
            festivalDay = festivalDay,
            festivalAction = festivalAction
        )
    }
}
