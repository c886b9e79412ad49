/*
 * Jumps the list straight to a searched performance and fires the optional completion callback,
 * then clears the initial-position flag even if the scroll throws.
 */
package com.evdevio.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

suspend fun scrollToSearchedPerformance(
    listState: LazyListState,
    performanceIndex: Int,
    searchedPerformanceCompleted: (() -> Unit)?,
    didSetInitialPosition: MutableState<Boolean>
) {
    try {
        listState.scrollToItem(performanceIndex)
        searchedPerformanceCompleted?.invoke()
    } catch (e: Exception) {
        println("DebugMessage - Exception Artist List onGloballyPositioned $e")
    }
    // Runs after the catch, so the flag resets on success or failure.
    didSetInitialPosition.value = false
}
