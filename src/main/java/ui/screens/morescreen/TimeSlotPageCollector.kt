/*
 * Handles each emitted page by marking it selected, animating the time list to that page's target
 * offset, then resetting that page's own list to its top.
 */
package ui.screens.morescreen

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.DpSize
import kotlinx.coroutines.flow.FlowCollector
import ui.screens.time.distanceToMiddleOfScreen

internal class TimeSlotPageCollector<T>(
    private val selectedPage: MutableState<Int>,
    private val timeListState: androidx.compose.foundation.lazy.LazyListState,
    private val buttonHeight: MutableState<Int>,
    private val size: DpSize,
    private val density: Float,
    private val listStates: Map<Int, androidx.compose.foundation.lazy.LazyListState>
) : FlowCollector<Int> {


    override suspend fun emit(page: Int) {
        // Re-emitting the already selected page does nothing, so no scroll restarts.
        if (page == selectedPage.value) return

        selectedPage.value = page
        try {
            // Assumes every row is buttonHeight pixels tall, e.g. index 3, height 100, scroll
            // offset 20 gives 320.
            val currentOffset = timeListState.firstVisibleItemIndex * buttonHeight.value +
                    timeListState.firstVisibleItemScrollOffset
            val finalOffset = distanceToMiddleOfScreen(
                buttonHeight.value, (size.height.value * density).toInt(), page
            )
            val distance = finalOffset - currentOffset
            timeListState.animateScrollBy(distance.toFloat())

            // Pages with no list state stop after the time list has scrolled.
            val list = listStates[page] ?: return
            list.scrollToItem(0)
        } catch (e: Exception) {
            println(
                "DebugMessage Exception More Activity List LaunchedEffect $e"
            )
        }
    }


}
