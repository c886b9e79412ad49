/*
 * Keeps the list in step with the pager. A coroutine launched in scope collects the pager's
 * current page. Unless a pending Time search or time jump must be ignored, each new page is
 * reported to the view model as the selected time, and the list is animated toward that index's
 * offset. The function returns as soon as the collector is launched.
 */
package ui.screens.time

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.DpSize

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import ui.screens.FestivalDay
import ui.screens.home.HomeViewModel

import unnamed.ArtistListType

suspend fun timeScreenPageSync(
    scope: CoroutineScope,
    pagerState: PagerState,
    festivalDay: FestivalDay,
    didSetInitialPosition: MutableState<Boolean>,
    viewModel: HomeViewModel,
    listState: LazyListState,
    buttonHeight: MutableState<Int>,
    itemSize: DpSize,
    density: Float,
    selectedTime: State<Int>
) {
    scope.launch {

        // snapshotFlow emits the current page first and then each change, and does not repeat
        // equal consecutive values.
        snapshotFlow { pagerState.currentPage }.collect { item ->

            // Ignore page changes caused by a pending search or time jump once the initial position is set
            if(((festivalDay.searchedPerformance?.artistListType == ArtistListType.Time::class
                        && festivalDay.searchedPerformance?.isSearchComplete == false)
                || (festivalDay.isTimeJump))
                && didSetInitialPosition.value) {
                println("DebugMessage ***** ABORT ERRANT PAGER STATE *******")
            } else if(item != selectedTime.value) {

                // This branch runs only when the page differs from selectedTime, so moving the
                // pager to the time that is already selected, as the initial scroll does, reports
                // nothing.
                viewModel.timeChanged(
                    festivalDay = festivalDay,
                    time = item
                )

                try {
                    // This uses the same uniform-row pixel estimate as the initial scroll, so the
                    // difference below is the scroll still needed. A negative difference scrolls
                    // back up.
                    val currentOffset =listState.firstVisibleItemIndex * buttonHeight.value +
                                    listState.firstVisibleItemScrollOffset

                    val finalOffset = distanceToMiddleOfScreen(
                        itemHeight = buttonHeight.value,
                        totalListHeight = (itemSize.height.value * density).toInt(),
                        offset = item
                    )

                    listState.animateScrollBy(finalOffset - currentOffset)

                } catch(e: Exception) { println("DebugMessage Exception Time Screen LaunchedEffect $e") }
            }

        }
    }
}
