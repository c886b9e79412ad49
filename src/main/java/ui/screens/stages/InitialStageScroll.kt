/*
 * Jumps a pager to the selected stage page without animation, only printing any exception, and
 * then sets the passed flag to false.
 */
package ui.screens.stages

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

suspend fun scrollToInitialStage(
    pagerState: PagerState,
    selectedStage: State<Int>,
    didSetInitialPosition: MutableState<Boolean>
) {
    // Jump to the currently selected stage
    try {
        pagerState.scrollToPage(selectedStage.value)
    } catch (e: Exception){
        println("DebugMessage Exception Stage Screen onGloballyPositioned $e")
    }

    // The flag is set after the try/catch, so it changes even when the scroll throws.
    didSetInitialPosition.value = false
}
