/*
 * Singleton HomeTab that links the Time bottom-navigation entry to TimeScreen, which it draws
 * inside the host's BoxScope.
 */
package ui.screens.time

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import ui.screens.FestivalDay
import ui.screens.home.FestivalAction
import ui.screens.home.HomeTab
import ui.screens.home.HomeViewModel
import unnamed.BottomNavigationScreens

object TimeTab : HomeTab() {
    override val bottomScreen: BottomNavigationScreens
        get() = BottomNavigationScreens.Time

    @Composable
    override fun BoxScope.Content(
        viewModel: HomeViewModel, festivalDay: FestivalDay, festivalAction: (FestivalAction) -> Unit
    ) {
        // Passes the view model, selected day and action callback straight through, unchanged and
        // in the same order.
        TimeScreen(
            viewModel, festivalDay, festivalAction
        )
    }
}
