/*
 * Asks the home view model to scroll the day's grid to the previous position, measured from the
 * list's first visible item index.
 */
package ui.screens.draftSchedule

import androidx.compose.foundation.lazy.LazyListState
import ui.screens.FestivalDay
import ui.screens.home.HomeViewModel
import ui.screens.home.NextPrevious

fun scrollGridToPrevious(
    homeViewModel: HomeViewModel,
    festivalDay: FestivalDay,
    artistListScrollState: LazyListState
) {
    homeViewModel.scrollGridToPosition(
        festivalDay,
        artistListScrollState.firstVisibleItemIndex,
        NextPrevious.Previous
    )
}
