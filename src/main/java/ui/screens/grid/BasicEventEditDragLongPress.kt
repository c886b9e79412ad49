/*
 * After the timeout, this marks a long press and turns on drag editing, but only if no drag was
 * flagged first.
 */
package ui.screens.grid

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay

suspend fun editDragLongPress(
    longPressTimeout: Long,
    wasDragged: Ref.BooleanRef,
    wasLongPress: Ref.BooleanRef,
    isDragEditingState: MutableState<Boolean>
) {
    delay(longPressTimeout)
    // The BooleanRef flags let the caller see wasLongPress and set wasDragged.
    if (!wasDragged.element) {
        println("Long Press Drag Item Detected")
        wasLongPress.element = true
        isDragEditingState.value = true
    }
}
