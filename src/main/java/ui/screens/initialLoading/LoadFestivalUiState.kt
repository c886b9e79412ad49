package ui.screens.initialLoading

import androidx.compose.runtime.Composable
import ui.screens.FestivalDay
import ui.screens.home.ErrorLoadingEventScreen
import ui.screens.home.EventNotFoundErrorScreen
import ui.screens.home.FestivalUiState
import ui.screens.home.HomeViewModel

/**
 * Shows the loading animation, the error or the not-found screen until the event is loaded, then
 * the content with its FestivalDay.
 */
@Composable
fun LoadFestivalUiState(
    homeViewModel: HomeViewModel,
    festivalUiState: FestivalUiState,
    content: @Composable (FestivalDay) -> Unit,
) {
    when (festivalUiState) {
        is FestivalUiState.Loaded -> content(festivalUiState.festivalDay)
        is FestivalUiState.Error -> ErrorLoadingEventScreen(homeViewModel, festivalUiState)
        is FestivalUiState.EventNotFoundError -> EventNotFoundErrorScreen(homeViewModel, festivalUiState)
        // Loading and None both show the loading animation with the welcome message. ChangingData
        // shows the animation without it.
        FestivalUiState.Loading, FestivalUiState.None -> AnimatedShambaLoading(isShowWelcomeMessage = true, bottomMessage = "")
        FestivalUiState.ChangingData -> AnimatedShambaLoading(isShowWelcomeMessage = false, bottomMessage = "")
    }
}
