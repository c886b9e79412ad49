/*
 * Suspends for as long as the calling coroutine runs, handing each new pager page index to a
 * TimeSlotPageCollector built from the given states, size and density.
 */
package ui.screens.morescreen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.DpSize
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun observePagerPage(
    pagerState: PagerState,
    selectedPage: MutableState<Int>,
    timeListState: LazyListState,
    buttonHeight: MutableState<Int>,
    size: DpSize,
    density: Float,
    listStates: Map<Int, LazyListState>,
) {
    // Emits the current page once at start and again whenever it changes, so after a jump the
    // collector gets, for example, 0 then 2, never a repeated index.
    snapshotFlow { pagerState.currentPage }
        .distinctUntilChanged()
        .collect(
            TimeSlotPageCollector<Int>(
                selectedPage = selectedPage,
                timeListState = timeListState,
                buttonHeight = buttonHeight,
                size = size,
                density = density,
                listStates = listStates,
            )
        )
}
