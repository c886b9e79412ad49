/*
 * Decides which dialogs the home screen shows for a festival day. The schedule-update dialog
 * appears when the day has performance list updates, and the new-event prompt appears when a new
 * event reference is present. The two checks are independent, so both dialogs can be composed
 * together.
 */
package home

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import cafe.adriel.voyager.navigator.Navigator
import org.jetbrains.compose.resources.ExperimentalResourceApi
import ui.screens.FestivalDay
import ui.screens.home.HomeViewModel

@ExperimentalResourceApi
@Composable
fun ShowActiveHomeDialogs(
    navigator: Navigator,
    viewModel: HomeViewModel,
    festivalDay: FestivalDay,
    innerPadding: PaddingValues,
) {

    if (festivalDay.performanceListUpdates.isNotEmpty()) {
        ScheduleUpdateDialog(festivalDay, viewModel, innerPadding, navigator)
    }

    festivalDay.isNewEventAvailable?.let { eventReference ->
        PromptToFetchNewEventDialog(
            navigator,
            viewModel,
            festivalDay,
            eventReference
        )
    }
}
