/*
 * Gathers the navigator-scoped home, grid and draft view models and passes them to the caller's
 * `result` content, together with the draft editor state, an action handler and a festival day.
 * The flow runs from the home model's festival state through `LoadFestivalUiState`, which supplies
 * the festival day. That day is then run through the editor state before it reaches `result`.
 */
package ui.screens.draftSchedule.explorer

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.koin.getNavigatorScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import ui.screens.FestivalDay
import ui.screens.draftSchedule.DraftFestivalActionWrapper
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.EditorViewUiState
import ui.screens.grid.GridViewModel
import ui.screens.home.FestivalAction
import ui.screens.home.HomeViewModel
import ui.screens.initialLoading.LoadFestivalUiState

@Composable
fun DraftTabWrapper(
    constraintsScope: BoxWithConstraintsScope,
    screen: String,
    result: @Composable (
        HomeViewModel,
        DraftViewModel,
        GridViewModel,
        EditorViewUiState,
        (FestivalAction) -> Unit,
        FestivalDay
    ) -> Unit
) {

    // `currentOrThrow` throws when no Voyager navigator is in the composition, so this composable
    // must sit inside one.
    val navigator = LocalNavigator.currentOrThrow
    val homeViewModel: HomeViewModel = navigator.getNavigatorScreenModel()

    val showStartingScreen by homeViewModel.festivalUiState.collectAsStateWithLifecycle()

    LoadFestivalUiState(homeViewModel, showStartingScreen) { festivalDay ->

        val gridViewModel: GridViewModel = navigator.getNavigatorScreenModel()
        val draftViewModel: DraftViewModel = navigator.getNavigatorScreenModel()
        // Each editor state change recomposes this block, rebuilding `festivalAction` and the
        // conflict-marked day from the new state.
        val editorUiState by draftViewModel.editorViewUiState.collectAsStateWithLifecycle()

        val festivalAction = DraftFestivalActionWrapper(
            editorUiState,
            constraintsScope,
            homeViewModel,
            draftViewModel,
            festivalDay
        )

        // `result` gets this conflict-marked day rather than the raw `festivalDay`.
        val festivalDayWithConflicts = editorUiState.getFestivalDayWithConflicts(festivalDay)

        result(
            homeViewModel,
            draftViewModel,
            gridViewModel,
            editorUiState,
            festivalAction,
            festivalDayWithConflicts
        )

    }
}
