/*
 * Provides a base tab that loads the shared festival state and turns user actions into view model
 * calls, so subclasses only draw their screen. Content() gets one HomeViewModel from the navigator
 * and collects its festival state. Once LoadFestivalUiState supplies a FestivalDay, it calls the
 * subclass's BoxScope.Content inside padding from LocalContentPadding. Each FestivalAction the
 * subclass reports first dismisses any visible snackbar, then maps to a view model call or to a
 * snackbar shown from a coroutine.
 */
package ui.screens.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.koin.getNavigatorScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.navigator.tab.TabOptions
import common.ThreadSafeActionedColor
import kotlinx.coroutines.launch
import ui.screens.FestivalDay
import ui.screens.MyTab
import ui.screens.initialLoading.LoadFestivalUiState

abstract class HomeTab : MyTab {
    /**
     * Subclasses draw here and report clicks only through festivalAction, so the handling below
     * stays in one place for every tab.
     */
    @Composable
    abstract fun BoxScope.Content(
        viewModel: HomeViewModel,
        festivalDay: FestivalDay,
        festivalAction: (FestivalAction) -> Unit
    )

    override val options: TabOptions
        @Composable
        get() = super.options

    /**
     * Final so no subclass can skip the loading step or the action handling.
     */
    @Composable
    final override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        LocalNavigator.currentOrThrow.parent
        val scaffoldState = LocalScaffoldState.current
        val coroutineScope = rememberCoroutineScope()
        // Shared across all tabs of the navigator
        val homeViewModel = navigator.getNavigatorScreenModel<HomeViewModel>()
        // Collection follows the lifecycle, so a tab that is not started stops receiving updates
        // until it starts again.
        val festivalUiState by homeViewModel.festivalUiState.collectAsStateWithLifecycle()
        LoadFestivalUiState(
            homeViewModel,
            festivalUiState
        ) { festivalDay ->
            val contentPadding = LocalContentPadding.current
            Box(Modifier.padding(contentPadding.value)) {
                Content(
                    homeViewModel,
                    festivalDay
                ) { festivalAction ->
                    scaffoldState?.snackbarHostState?.currentSnackbarData?.dismiss()
                    // RowLongClicked and AddEditPerformance do nothing here, but they still
                    // dismiss the current snackbar above.
                    when (festivalAction) {
                        is FestivalAction.ToggleFavorite -> homeViewModel.toggleFavoriteState(
                            festivalAction.displayPerformance
                        )

                        is FestivalAction.ToggleFavoriteById -> homeViewModel.toggleFavoriteState(
                            festivalAction.performanceId
                        )

                        is FestivalAction.ToggleSeen -> homeViewModel.favoriteLongClicked(
                            festivalAction.displayPerformance
                        )


                        is FestivalAction.SearchPerformanceCompleted -> homeViewModel.clearSearchSeeking()

                        is FestivalAction.RowLongClicked,
                        is FestivalAction.AddEditPerformance -> {
                        }


                        is FestivalAction.ShowJumpSnackbar -> {
                            val displayPerformance = festivalAction.displayPerformance
                            // The colour is set before the profile check, so it changes whether
                            // the profile or the snackbar is shown.
                            ThreadSafeActionedColor.setColor(displayPerformance)
                            if (!homeViewModel.showProfile(displayPerformance)) {
                                // The snackbar runs in the composition's scope, so it is cancelled
                                // when this content leaves composition.
                                coroutineScope.launch {
                                    showPerformanceSnackbar(
                                        displayPerformance,
                                        festivalDay,
                                        scaffoldState
                                    )
                                }
                            }
                        }

                    }
                }
            }

        }
    }

    override val key: String get() = super.key
}
