/*
 * Shows the draft editor's artist list for the selected festival day, or, when that day has no
 * performances yet, a full-screen message that can be tapped. Tapping the message asks for a new
 * performance to be added.
 */
package ui.screens.draftSchedule.explorer

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.editor_add_new_to_empty_stage
import org.jetbrains.compose.resources.stringResource
import ui.elements.FullScreenClickableMessage
import ui.screens.FestivalDay
import ui.screens.artists.ArtistListScreen
import ui.screens.artists.EditMode
import ui.screens.draftSchedule.AddPerformanceType
import ui.screens.home.FestivalAction
import ui.screens.home.HomeViewModel

@Composable
fun DraftArtistListScreen(
    homeViewModel: HomeViewModel,
    festivalDay: FestivalDay,
    listState: LazyListState,
    festivalAction: (FestivalAction) -> Unit,
) {
    // Any performance on the day is enough to show the list in explorer edit mode; otherwise the
    // message is shown.
    if (festivalDay.performanceList.isNotEmpty()) {
        ArtistListScreen(
            homeViewModel = homeViewModel,
            listState = listState,
            editMode = EditMode.EditorExplorer,
            modifier = Modifier,
            festivalDay = festivalDay,
            festivalAction = festivalAction
        )
    } else {
        // The message names the selected day, so selectedDayIndex must lie within dayNameList.
        FullScreenClickableMessage(
            stringResource(
                Res.string.editor_add_new_to_empty_stage,
                festivalDay.dayNameList[festivalDay.selectedDayIndex]
            )
        ) {
            // The tap goes up through festivalAction as a request for a new performance.
            festivalAction.invoke(FestivalAction.AddEditPerformance(AddPerformanceType.New()))
        }
    }
}
