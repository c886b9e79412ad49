/*
 * Registers a singleton home tab for the MySchedule bottom navigation entry, whose content renders
 * MyScheduleScreen with the shared home view model, day and action callback.
 */
package ui.screens.favorites

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import ui.screens.FestivalDay
import ui.screens.home.FestivalAction
import ui.screens.home.HomeTab
import ui.screens.home.HomeViewModel
import unnamed.BottomNavigationScreens

object MyScheduleTab : HomeTab() {
    /**
     * Ties this tab to its bottom navigation entry.
     */
    override val bottomScreen: BottomNavigationScreens = BottomNavigationScreens.MySchedule

    @Composable
    override fun BoxScope.Content(
        viewModel: HomeViewModel,
        festivalDay: FestivalDay,
        festivalAction: (FestivalAction) -> Unit,
    ) {
        MyScheduleScreen(viewModel, festivalDay, festivalAction)
    }
}
