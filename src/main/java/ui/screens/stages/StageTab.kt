/*
 * Defines the home tab tied to the StageList bottom navigation entry. Its content draws
 * StageScreen for the given day in non-editing mode and forwards festival actions to the caller.
 * For empty content, StageScreen gets a full-screen message naming the selected day.
 */
package ui.screens.stages

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.ExperimentalResourceApi
import ui.elements.FullScreenMessage
import ui.screens.FestivalDay
import ui.screens.artists.EditMode
import ui.screens.home.FestivalAction
import ui.screens.home.HomeTab
import ui.screens.home.HomeViewModel
import unnamed.BottomNavigationScreens

@ExperimentalResourceApi
object StageTab : HomeTab() {
    override val bottomScreen: BottomNavigationScreens = BottomNavigationScreens.StageList

    @Composable
    override fun BoxScope.Content(
        viewModel: HomeViewModel,
        festivalDay: FestivalDay,
        festivalAction: (FestivalAction) -> Unit
    ) {
        StageScreen(
            viewModel = viewModel,
            festivalDay = festivalDay,
            editMode = EditMode.NotEditing,
            emptyStageScreenContent = {
                FullScreenMessage(message = "No One's Playing\nOn ${festivalDay.dayNameList[festivalDay.selectedDayIndex]}")
            },
            festivalAction = festivalAction
        )
    }
}
