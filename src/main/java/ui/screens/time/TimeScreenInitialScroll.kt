/*
 * Sets the time screen's starting position. The pager jumps to the selected time's page, and the
 * list scrolls by the gap between its current pixel position and the offset that
 * distanceToMiddleOfScreen gives for that index. A pending time jump is cleared only after the
 * scroll succeeds. Exceptions are printed and swallowed, and didSetInitialPosition is set to false
 * either way.
 */
package ui.screens.time

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.DpSize

import ui.screens.FestivalDay
import ui.screens.home.HomeViewModel

suspend fun timeScreenInitialScroll(
    pagerState: PagerState,
    listState: LazyListState,
    buttonHeight: MutableState<Int>,
    itemSize: DpSize,
    density: Float,
    festivalDay: FestivalDay,
    viewModel: HomeViewModel,
    didSetInitialPosition: MutableState<Boolean>,
    selectedTime: State<Int>
) {

    try {
        pagerState.scrollToPage(selectedTime.value)
        // This pixel position assumes every row is buttonHeight tall: index 3, height 100 and
        // scroll offset 40 give 340.
        val currentOffset = listState.firstVisibleItemIndex * buttonHeight.value +
                listState.firstVisibleItemScrollOffset
        val finalOffset = distanceToMiddleOfScreen(
            buttonHeight.value,
            (itemSize.height.value * density).toInt(),
            selectedTime.value
        )
        listState.scrollBy(finalOffset - currentOffset)
        if(festivalDay.isTimeJump) {
            viewModel.clearTimeJump()
        }
    } catch(e: Exception) { println("DebugMessage - Exception Time Screen onGloballyPositioned $e") }
    didSetInitialPosition.value = false

}
